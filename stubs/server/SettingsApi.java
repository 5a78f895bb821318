/*
 * Part of the API server stand-in (see ApiServer): the settings endpoints. Employee/updateProfile stores the
 * receive-ads / receive-SMS choice of the account's device ("settings" of seed.json: one entry per account with the
 * device it last logged in from, as told by the login's DeviceSN header); a request from another device is refused.
 * Account/changePassword checks the last four IBAN digits (as Account/checkIBAN) and changes the stored password.
 */
package server;

import com.google.gson.JsonObject;

import java.util.List;

class SettingsApi {

    static void register(ApiServer server) {
        server.post("Employee/updateProfile", true, request -> {
            JsonObject settings = settings(server, request.ownCivilId());
            String device = request.string("deviceSN");
            if (device == null || !device.equals(settings.has("deviceSN") ? settings.get("deviceSN").getAsString() : null))
                throw new ApiServer.Refused("هذا الجهاز غير مسجل لهذا المستخدم");
            settings.addProperty("receiveAds", request.body.get("receiveAds").getAsBoolean());
            settings.addProperty("receiveSMS", request.body.get("receiveSMS").getAsBoolean());
            return ApiServer.reply(true, "");
        });
        server.post("Account/changePassword", true, request -> {
            request.ownCivilId(); // refuses another account's
            AccountApi.newPassword(request.user, request, "newPassword");
            return ApiServer.reply(true, "");
        });
    }

    /** Called on each login: the device (DeviceSN header) the account now uses. */
    static void loggedIn(ApiServer server, String civilId, ApiServer.Request request) {
        settings(server, civilId).addProperty("deviceSN", request.headers.getFirst("DeviceSN"));
    }

    private static JsonObject settings(ApiServer server, String civilId) {
        List<JsonObject> stored = ApiServer.owned(server.section("settings"), civilId);
        if (!stored.isEmpty()) return stored.get(0);
        JsonObject settings = new JsonObject();
        settings.addProperty("civilId", civilId);
        settings.addProperty("receiveAds", true);
        settings.addProperty("receiveSMS", true);
        server.section("settings").add(settings);
        return settings;
    }
}
