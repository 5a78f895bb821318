/*
 * Part of the API server stand-in (see ApiServer): Attendance/getAttendance, Attendance/getLate and
 * Excuse/getExecuses. They answer from seed.json's "attendance" (one row per employee and day) and "excuses"
 * (one row per excuse) for the employee of the bearer token and the month asked; the late summary and the
 * totals are counted from the month's rows. Days are dd-MM-yyyy, as the app matches them.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

class AttendanceApi {

    static void register(ApiServer server) {
        server.post("Attendance/getAttendance", true, request -> {
            JsonArray days = month(server.section("attendance"), request);
            int present = 0, delay = 0;
            for (JsonElement day : days) {
                if (!day.getAsJsonObject().get("checkIn").getAsString().isEmpty()) present++;
                delay += day.getAsJsonObject().get("delay").getAsInt();
            }
            JsonArray info = new JsonArray();
            info.add(ApiServer.titled("عدد ايام الحضور", String.valueOf(present)));
            info.add(ApiServer.titled("مجموع التأخير بالدقائق", String.valueOf(delay)));
            JsonObject reply = ApiServer.reply(true, "");
            reply.add("infoList", info);
            reply.add("resultList", days);
            return reply;
        });
        server.post("Attendance/getLate", true, request -> {
            int lateDays = 0, lateMinutes = 0, absent = 0;
            for (JsonElement e : month(server.section("attendance"), request)) {
                JsonObject day = e.getAsJsonObject();
                if (day.get("checkIn").getAsString().isEmpty()) absent++;
                if (day.get("delay").getAsInt() > 0) lateDays++;
                lateMinutes += day.get("delay").getAsInt();
            }
            JsonArray info = new JsonArray();
            info.add(ApiServer.infoItem("lateDays", "عدد ايام التأخير", lateDays, 1));
            info.add(ApiServer.infoItem("lateMinutes", "مجموع دقائق التأخير", lateMinutes, 2));
            info.add(ApiServer.infoItem("absentDays", "عدد ايام الغياب", absent, 3));
            JsonObject reply = ApiServer.reply(true, "");
            reply.add("infoList", info);
            return reply;
        });
        server.post("Excuse/getExecuses", true, request -> {
            String type = request.string("permissionType");
            JsonArray excuses = new JsonArray();
            int minutes = 0;
            for (JsonElement e : month(server.section("excuses"), request)) {
                JsonObject excuse = e.getAsJsonObject();
                if (!excuse.get("exctypeCode").getAsString().equals(type)) continue;
                excuse.addProperty("empName", request.user.get("empName").getAsString());
                minutes += excuse.get("excmins").getAsInt();
                excuses.add(excuse);
            }
            JsonArray info = new JsonArray();
            info.add(ApiServer.infoItem("excusesCount", "عدد الاستئذانات", excuses.size(), 1));
            info.add(ApiServer.infoItem("excusesMinutes", "مجموع دقائق الاستئذان", minutes, 2));
            JsonObject reply = ApiServer.reply(true, "");
            reply.add("infoList", info);
            reply.add("resultList", excuses);
            return reply;
        });
    }

    /** Copies of the token's employee's rows of the month and year asked, without the employee's key. */
    private static JsonArray month(JsonArray section, ApiServer.Request request) {
        if (!request.user.get("userId").getAsString().equals(request.string("empCode")))
            throw new ApiServer.Refused("لا توجد صلاحية لعرض بيانات هذا الموظف");
        String suffix = String.format(Locale.ROOT, "-%02d-%d",
                request.body.get("month").getAsInt(), request.body.get("year").getAsInt());
        JsonArray rows = new JsonArray();
        for (JsonObject row : ApiServer.owned(section, request.civilId())) {
            if (!row.get("dayDateSql").getAsString().endsWith(suffix)) continue;
            JsonObject copy = row.deepCopy();
            copy.remove("civilId");
            rows.add(copy);
        }
        return rows;
    }
}
