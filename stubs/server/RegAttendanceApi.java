/*
 * Part of the API server stand-in (see ApiServer): the attendance registration endpoints Attendance/checkUserData,
 * Attendance/checkEmpSite and Attendance/insertAttendance. They answer from seed.json's "regattUsers" (the
 * employee's attendance id, face enrolment and official times) and "regattSites" (the employee's work sites with a
 * radius in metres), and read and write the same "attendance" rows (one per employee and day, dd-MM-yyyy) that
 * Attendance/getAttendance returns, so a registered check-in shows in the attendance month.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.List;
import java.util.Locale;

class RegAttendanceApi {

    private static final DateTimeFormatter SERVER_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT);
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy", Locale.ROOT);
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm", Locale.ROOT);

    static void register(ApiServer server) {
        server.post("Attendance/checkUserData", true, request -> {
            JsonObject employee = employee(server, request, "civilId", "minCode");
            LocalDateTime now = LocalDateTime.now();
            JsonObject reply = ApiServer.reply(true, employee.get("isUserEnrolled").getAsBoolean() ? ""
                    : "لم يتم تسجيل بصمة الوجه لهذا الموظف، الرجاء مراجعة إدارة شؤون الموظفين");
            reply.add("infoList", infoList(server, request.user, now));
            reply.addProperty("serverTime", now.format(SERVER_TIME));
            reply.addProperty("date", now.format(DAY));
            reply.addProperty("time", now.format(TIME));
            reply.addProperty("isUserEnrolled", employee.get("isUserEnrolled").getAsBoolean());
            reply.addProperty("userAttendanceId", employee.get("userAttendanceId").getAsInt());
            return reply;
        });
        server.post("Attendance/checkEmpSite", true, request -> {
            employee(server, request, "civilId", "minCode");
            double lat = request.body.get("lat").getAsDouble(), lng = request.body.get("long").getAsDouble();
            JsonObject nearest = null;
            double nearestMetres = Double.MAX_VALUE;
            for (JsonObject site : ApiServer.owned(server.section("regattSites"), request.civilId())) {
                double metres = metres(lat, lng, site.get("lat").getAsDouble(), site.get("lng").getAsDouble());
                if (metres < nearestMetres) {
                    nearest = site;
                    nearestMetres = metres;
                }
            }
            if (nearest == null) throw new ApiServer.Refused("لا يوجد موقع عمل مسجل لهذا الموظف");
            if (nearestMetres > nearest.get("radius").getAsDouble())
                throw new ApiServer.Refused(String.format(Locale.ROOT,
                        "أنت خارج نطاق موقع العمل (%s): تبعد %d متر والنطاق المسموح %d متر",
                        nearest.get("siteName").getAsString(), Math.round(nearestMetres), nearest.get("radius").getAsInt()));
            JsonObject site = nearest.deepCopy();
            site.remove("civilId");
            site.addProperty("distance", Math.round(nearestMetres));
            JsonObject reply = ApiServer.reply(true, "");
            reply.add("site", site);
            return reply;
        });
        server.post("Attendance/insertAttendance", true, request -> {
            JsonObject employee = employee(server, request, "civil_ID", "ministrY_CODE");
            if (!employee.get("isUserEnrolled").getAsBoolean())
                throw new ApiServer.Refused("لم يتم تسجيل بصمة الوجه لهذا الموظف");
            if (!employee.get("userAttendanceId").getAsString().equals(request.string("emP_FNG_ID")))
                throw new ApiServer.Refused("رقم البصمة غير صحيح");
            String type = request.string("fnG_TYPE");
            if (!"in".equals(type) && !"out".equals(type)) throw new ApiServer.Refused("نوع البصمة غير صحيح");
            String image = request.string("image");
            if (image == null || image.isEmpty()) throw new ApiServer.Refused("لم يتم استلام بصمة الوجه");
            LocalDateTime now = LocalDateTime.now();
            JsonObject day = today(server, request.user, employee, now);
            if (type.equals("in")) {
                if (day.get("checkIn").getAsString().isEmpty()) {
                    day.addProperty("checkIn", now.format(TIME));
                    long delay = Math.max(0, java.time.Duration.between(
                            LocalTime.parse(day.get("officialCheckIn").getAsString(), TIME), now.toLocalTime()).toMinutes());
                    day.addProperty("delay", String.valueOf(delay));
                    day.addProperty("dayStatus", delay > 0 ? "تأخير" : "حضور");
                }
            } else {
                day.addProperty("checkOut", now.format(TIME));
            }
            JsonObject reply = ApiServer.reply(true, "");
            reply.add("infoList", infoList(server, request.user, now));
            reply.addProperty("resultDate", now.format(SERVER_TIME));
            return reply;
        });
    }

    /** The token's employee's registration entry, after checking the civil ID and ministry code sent. */
    private static JsonObject employee(ApiServer server, ApiServer.Request request, String civilIdKey, String minCodeKey) {
        String civilId = request.civilId();
        if (!civilId.equals(request.string(civilIdKey)) || !request.user.get("minCode").getAsString().equals(request.string(minCodeKey)))
            throw new ApiServer.Refused("لا توجد صلاحية لتسجيل الحضور لهذا الموظف");
        List<JsonObject> employees = ApiServer.owned(server.section("regattUsers"), civilId);
        if (employees.isEmpty()) throw new ApiServer.Refused("الموظف غير مسجل في نظام البصمة");
        return employees.get(0);
    }

    /** The employee's attendance row of today, added (absent, with the official times) when there is none. */
    private static JsonObject today(ApiServer server, JsonObject user, JsonObject employee, LocalDateTime now) {
        JsonObject day = find(server, user, now);
        if (day != null) return day;
        day = new JsonObject();
        day.addProperty("civilId", user.get("civilId").getAsString());
        day.addProperty("dayDateSql", now.format(DAY));
        day.addProperty("day", now.getDayOfWeek().getDisplayName(TextStyle.FULL, new Locale("ar")));
        day.addProperty("checkIn", "");
        day.addProperty("checkOut", "");
        day.addProperty("officialCheckIn", employee.get("officialCheckIn").getAsString());
        day.addProperty("officialCheckOut", employee.get("officialCheckOut").getAsString());
        day.addProperty("delay", "0");
        day.addProperty("dayStatus", "غياب");
        server.section("attendance").add(day);
        return day;
    }

    private static JsonObject find(ApiServer server, JsonObject user, LocalDateTime now) {
        for (JsonObject row : ApiServer.owned(server.section("attendance"), user.get("civilId").getAsString()))
            if (row.get("dayDateSql").getAsString().equals(now.format(DAY))) return row;
        return null;
    }

    /** The rows the registration screen shows: the employee, the ministry and today's check-in and check-out. */
    private static JsonArray infoList(ApiServer server, JsonObject user, LocalDateTime now) {
        JsonObject day = find(server, user, now);
        String in = day == null || day.get("checkIn").getAsString().isEmpty() ? "-" : day.get("checkIn").getAsString();
        String out = day == null || day.get("checkOut").getAsString().isEmpty() ? "-" : day.get("checkOut").getAsString();
        JsonArray rows = new JsonArray();
        rows.add(ApiServer.titled("الموظف", user.get("empName").getAsString()));
        rows.add(ApiServer.titled("الجهة", user.get("ministryName").getAsString()));
        rows.add(ApiServer.titled("بصمة الحضور اليوم", in));
        rows.add(ApiServer.titled("بصمة الانصراف اليوم", out));
        return rows;
    }

    /** Great-circle distance in metres. */
    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
