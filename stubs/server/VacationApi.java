/*
 * Part of the API server stand-in (see ApiServer): the Vacation/* endpoints, for the employee of the bearer token.
 * seed.json's "vacations" section holds the vacation types, each employee's balances (one row per balance; a type
 * can have several, as sick leave has) and the approved vacations. A vacation's period is the days from its first
 * to its last day; what a balance has consumed is the sum of the periods of the approved vacations drawn from it
 * (same type and name), so the balances follow the approved vacations.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class VacationApi {

    static void register(ApiServer server) {
        server.post("Vacation/getVacationTypes", true, request -> {
            JsonObject reply = ApiServer.reply(true, "");
            reply.add("resultList", section(server, "types").deepCopy());
            return reply;
        });
        server.post("Vacation/getEmpVacationBalance", true, request -> balance(server, request));
        server.post("Vacation/getApprovedVacations", true, request -> approved(server, request));
    }

    /** The rows of the asked type's balances ("resultList") and their sums ("infoList": total, consumed, left). */
    private static JsonObject balance(ApiServer server, ApiServer.Request request) {
        String code = typeCode(server, request);
        JsonArray rows = new JsonArray();
        int total = 0, consumed = 0;
        for (JsonObject b : employees(server, "balances", request)) {
            if (!b.get("vactypeCode").getAsString().equals(code)) continue;
            int days = b.get("startBalancesDays").getAsInt() + b.get("addDays").getAsInt();
            int used = 0;
            for (JsonObject v : employees(server, "approved", request))
                if (v.get("vactypeCode").getAsString().equals(code) && v.get("vactypeName").equals(b.get("vactypeName")))
                    used += period(v);
            JsonObject row = new JsonObject();
            for (String key : new String[]{"vactypeCode", "vactypeName", "startBalancesDays", "addDays"})
                row.add(key, b.get(key));
            row.addProperty("consumeBalance", used);
            row.addProperty("totalBalance", String.valueOf(days - used));
            rows.add(row);
            total += days;
            consumed += used;
        }
        JsonArray info = new JsonArray();
        if (rows.size() > 0) {
            info.add(ApiServer.infoItem("totalBalance", "الرصيد الاجمالي", total, 1));
            info.add(ApiServer.infoItem("consumedBalance", "الرصيد المستهلك", consumed, 2));
            info.add(ApiServer.infoItem("balanceDays", "الرصيد المتبقي", total - consumed, 3));
        }
        JsonObject reply = ApiServer.reply(true, rows.size() > 0 ? "" : "لا يوجد رصيد لهذا النوع من الاجازات");
        reply.add("resultList", rows);
        reply.add("infoList", info);
        return reply;
    }

    /** The approved vacations of the asked type that fall (at least partly) between fromDate and untilDate. */
    private static JsonObject approved(ApiServer server, ApiServer.Request request) {
        String code = typeCode(server, request);
        LocalDate from = LocalDate.parse(request.string("fromDate")), until = LocalDate.parse(request.string("untilDate"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject v : employees(server, "approved", request))
            if (v.get("vactypeCode").getAsString().equals(code)
                    && !LocalDate.parse(v.get("fromDate").getAsString()).isAfter(until)
                    && !LocalDate.parse(v.get("untilDate").getAsString()).isBefore(from))
                found.add(v);
        found.sort(Comparator.comparing(v -> v.get("fromDate").getAsString()));
        JsonArray rows = new JsonArray();
        for (JsonObject v : found) {
            JsonObject row = new JsonObject();
            for (String key : new String[]{"empvacCode", "fromDate", "untilDate", "requestDatetime"})
                row.add(key, v.get(key));
            row.addProperty("period", String.valueOf(period(v)));
            rows.add(row);
        }
        JsonObject reply = ApiServer.reply(true, rows.size() > 0 ? "" : "لا توجد اجازات معتمدة في هذه الفترة");
        reply.add("resultList", rows);
        return reply;
    }

    /** The asked vactypeCode, which must be one of the vacation types. */
    private static String typeCode(ApiServer server, ApiServer.Request request) {
        String code = request.string("vactypeCode");
        for (JsonElement t : section(server, "types"))
            if (t.getAsJsonObject().get("vactypeCode").getAsString().equals(code)) return code;
        throw new ApiServer.Refused("نوع الاجازة غير موجود");
    }

    /** The entries of a section that belong to the employee of the request's token. */
    private static List<JsonObject> employees(ApiServer server, String name, ApiServer.Request request) {
        return ApiServer.owned(section(server, name), request.civilId());
    }

    private static int period(JsonObject vacation) {
        return (int) ChronoUnit.DAYS.between(LocalDate.parse(vacation.get("fromDate").getAsString()),
                LocalDate.parse(vacation.get("untilDate").getAsString())) + 1;
    }

    private static JsonArray section(ApiServer server, String name) {
        return server.state.getAsJsonObject("vacations").getAsJsonArray(name);
    }
}
