/*
 * Part of the API server stand-in (see ApiServer): the Account/* endpoints of sign-up and forgot password. An
 * account of seed.json ("users") is registered once it has a password; the IBAN check compares the last four
 * digits of its IBAN with the number sent.
 */
package server;

import com.google.gson.JsonObject;

class AccountApi {

    static void register(ApiServer server) {
        server.post("Account/registerationCheckCivilId", false, request -> ibanHint(account(server, request, false)));
        server.post("Account/resetPasswordCheckCivilId", false, request -> ibanHint(account(server, request, true)));
        server.post("Account/checkIBAN", false, request -> {
            checkIban(server.user(request.string("civilId")), request);
            return ApiServer.reply(true, "");
        });
        server.post("Account/register", false, request -> setPassword(account(server, request, false), request));
        server.post("Account/resetPassword", false, request -> setPassword(account(server, request, true), request));
    }

    /** The account of the request's civil ID, which must (not) be registered yet. */
    private static JsonObject account(ApiServer server, ApiServer.Request request, boolean registered) {
        JsonObject user = server.user(request.string("civilId"));
        if (user == null) throw new ApiServer.Refused("الرقم المدني غير موجود");
        if (user.get("registered").getAsBoolean() != registered)
            throw new ApiServer.Refused(registered ? "المستخدم غير مسجل، الرجاء تسجيل مستخدم جديد" : "المستخدم مسجل مسبقا");
        return user;
    }

    private static void checkIban(JsonObject user, ApiServer.Request request) {
        if (user == null) throw new ApiServer.Refused("الرقم المدني غير موجود");
        String iban = user.get("iban").getAsString();
        if (!request.body.has("iban")
                || Integer.parseInt(iban.substring(iban.length() - 4)) != request.body.get("iban").getAsInt())
            throw new ApiServer.Refused("أرقام الحساب البنكي غير صحيحة");
    }

    private static JsonObject ibanHint(JsonObject user) {
        String iban = user.get("iban").getAsString();
        JsonObject reply = ApiServer.reply(true, "");
        reply.addProperty("ibanFirstFour", iban.substring(0, 4));
        reply.addProperty("ibanLastTwo", iban.substring(iban.length() - 2));
        return reply;
    }

    private static JsonObject setPassword(JsonObject user, ApiServer.Request request) {
        newPassword(user, request, "password");
        user.addProperty("registered", true);
        return ApiServer.reply(true, "");
    }

    /** After the IBAN check, the account's password becomes the request's (under passwordKey), which must be given. */
    static void newPassword(JsonObject user, ApiServer.Request request, String passwordKey) {
        checkIban(user, request);
        String password = request.string(passwordKey);
        if (password == null || password.isEmpty()) throw new ApiServer.Refused("الرجاء إدخال كلمة السر");
        user.addProperty("password", password);
    }
}
