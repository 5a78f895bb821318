/*
 * Part of the API server stand-in (see ApiServer): the Auth/* endpoints. Login checks the civil ID and password
 * against the accounts in seed.json ("users") and issues tokens; refreshtoken swaps them; logout drops them.
 */
package server;

import com.google.gson.JsonObject;

import java.util.Set;

class AuthApi {
    /** Account fields that stay on the server: the rest is the login's "result". */
    private static final Set<String> PRIVATE = Set.of("password", "iban", "registered");

    static void register(ApiServer server) {
        server.post("Auth/login", false, request -> {
            JsonObject user = server.user(request.string("civilId"));
            if (user == null || !user.get("registered").getAsBoolean())
                return ApiServer.reply(false, "المستخدم غير مسجل، الرجاء تسجيل مستخدم جديد");
            if (!user.get("password").getAsString().equals(request.string("password")))
                return ApiServer.reply(false, "الرقم المدني أو كلمة السر غير صحيحة");
            JsonObject reply = server.issueTokens(user.get("civilId").getAsString());
            SettingsApi.loggedIn(server, user.get("civilId").getAsString(), request);
            JsonObject result = new JsonObject();
            user.entrySet().stream().filter(e -> !PRIVATE.contains(e.getKey())).forEach(e -> result.add(e.getKey(), e.getValue()));
            reply.add("result", result);
            return reply;
        });
        server.post("Auth/refreshtoken", false,
                request -> server.refreshTokens(request.string("accessToken"), request.string("refreshToken")));
        server.post("Auth/logout", true, request -> {
            server.dropTokens(request.civilId());
            return ApiServer.reply(true, "");
        });
    }
}
