/*
 * Part of the API server stand-in (see ApiServer): the Employee/* endpoints of the profile screens, answered for the
 * employee of the bearer token from seed.json's "profile" section: "personal" (per civil ID: basicInfo, jobInfo,
 * careerFlowInfo) and "financial" (per civil ID, year and month: financialInfo, deductionInfo, meritInfo).
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class ProfileApi {

    static void register(ApiServer server) {
        server.post("Employee/getPersonalData", true, request -> {
            JsonObject data = find(server, "personal", employee(request), null, null);
            if (data == null) throw new ApiServer.Refused("لا توجد بيانات");
            JsonObject reply = ApiServer.reply(true, "");
            for (String key : new String[]{"basicInfo", "jobInfo", "careerFlowInfo"}) reply.add(key, data.get(key));
            return reply;
        });
        server.post("Employee/getFinancialData", true, request -> {
            JsonObject data = find(server, "financial", employee(request),
                    request.body.get("year").getAsNumber().intValue(), request.body.get("month").getAsNumber().intValue());
            if (data == null) throw new ApiServer.Refused("لا توجد بيانات مالية لهذا الشهر");
            JsonObject reply = ApiServer.reply(true, "");
            for (String key : new String[]{"financialInfo", "deductionInfo", "meritInfo"}) reply.add(key, data.get(key));
            return reply;
        });
    }

    /** The civil ID of the token's employee; a request for another employee is refused. */
    private static String employee(ApiServer.Request request) {
        String civilId = request.user.get("civilId").getAsString();
        if (!civilId.equals(request.string("civilId"))) throw new ApiServer.Refused("الرقم المدني غير صحيح");
        return civilId;
    }

    private static JsonObject find(ApiServer server, String part, String civilId, Integer year, Integer month) {
        JsonObject profile = server.state.getAsJsonObject("profile");
        for (JsonElement e : profile.getAsJsonArray(part)) {
            JsonObject data = e.getAsJsonObject();
            if (data.get("civilId").getAsString().equals(civilId)
                    && (year == null || data.get("year").getAsInt() == year && data.get("month").getAsInt() == month))
                return data;
        }
        return null;
    }
}
