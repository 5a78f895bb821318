/*
 * Part of the API server stand-in (see ApiServer): the Employee/* endpoints of the profile screens, answered for the
 * employee of the bearer token from seed.json's "profile" section: "personal" (per civil ID: basicInfo, jobInfo,
 * careerFlowInfo) and "financial" (per civil ID, year and month: financialInfo, deductionInfo, meritInfo).
 */
package server;

import com.google.gson.JsonObject;

class ProfileApi {

    static void register(ApiServer server) {
        server.post("Employee/getPersonalData", true, request -> {
            JsonObject data = find(server, "personal", request.ownCivilId(), null, null);
            if (data == null) throw new ApiServer.Refused("لا توجد بيانات");
            JsonObject reply = ApiServer.reply(true, "");
            for (String key : new String[]{"basicInfo", "jobInfo", "careerFlowInfo"}) reply.add(key, data.get(key));
            return reply;
        });
        server.post("Employee/getFinancialData", true, request -> {
            JsonObject data = find(server, "financial", request.ownCivilId(),
                    request.body.get("year").getAsNumber().intValue(), request.body.get("month").getAsNumber().intValue());
            if (data == null) throw new ApiServer.Refused("لا توجد بيانات مالية لهذا الشهر");
            JsonObject reply = ApiServer.reply(true, "");
            for (String key : new String[]{"financialInfo", "deductionInfo", "meritInfo"}) reply.add(key, data.get(key));
            return reply;
        });
    }

    private static JsonObject find(ApiServer server, String part, String civilId, Integer year, Integer month) {
        for (JsonObject data : ApiServer.owned(server.state.getAsJsonObject("profile").getAsJsonArray(part), civilId))
            if (year == null || data.get("year").getAsInt() == year && data.get("month").getAsInt() == month)
                return data;
        return null;
    }
}
