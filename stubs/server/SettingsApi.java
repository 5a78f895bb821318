/*
 * Part of the API server stand-in (see ApiServer): the settings endpoints. Employee/updateProfile stores the
 * receive-ads / receive-SMS choice of the account's device ("settings" of seed.json: one entry per account with the
 * device it last logged in from, as told by the login's DeviceSN header); a request from another device is refused.
 * Account/changePassword checks the last four IBAN digits (as Account/checkIBAN) and changes the stored password.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class SettingsApi {

    static void register(ApiServer server) {
        server.post("Employee/updateProfile", true, request -> {
            JsonObject settings = settings(server, own(request));
            String device = request.string("deviceSN");
            if (device == null || !device.equals(settings.has("deviceSN") ? settings.get("deviceSN").getAsString() : null))
                throw new ApiServer.Refused("هذا الجهاز غير مسجل لهذا المستخدم");
            settings.addProperty("receiveAds", request.body.get("receiveAds").getAsBoolean());
            settings.addProperty("receiveSMS", request.body.get("receiveSMS").getAsBoolean());
            return ApiServer.reply(true, "");
        });
        server.post("Account/changePassword", true, request -> {
            JsonObject user = own(request);
            AccountApi.checkIban(user, request);
            String password = request.string("newPassword");
            if (password == null || password.isEmpty()) throw new ApiServer.Refused("الرجاء إدخال كلمة السر");
            user.addProperty("password", password);
            return ApiServer.reply(true, "");
        });
    }

    /** Called on each login: the device (DeviceSN header) the account now uses. */
    static void loggedIn(ApiServer server, String civilId, ApiServer.Request request) {
        settings(server, civilId).addProperty("deviceSN", request.headers.getFirst("DeviceSN"));
    }

    /** The token's account, which must be the one the request names. */
    private static JsonObject own(ApiServer.Request request) {
        String civilId = request.user.get("civilId").getAsString();
        if (!civilId.equals(request.string("civilId"))) throw new ApiServer.Refused("الرقم المدني غير صحيح");
        return request.user;
    }

    private static JsonObject settings(ApiServer server, JsonObject user) {
        return settings(server, user.get("civilId").getAsString());
    }

    private static JsonObject settings(ApiServer server, String civilId) {
        for (JsonElement e : server.section("settings"))
            if (e.getAsJsonObject().get("civilId").getAsString().equals(civilId)) return e.getAsJsonObject();
        JsonObject settings = new JsonObject();
        settings.addProperty("civilId", civilId);
        settings.addProperty("receiveAds", true);
        settings.addProperty("receiveSMS", true);
        server.section("settings").add(settings);
        return settings;
    }
}
