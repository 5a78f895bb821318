/*
 * Part of the API server stand-in (see ApiServer): employee ads, public ads and news, SMS and the unread counts,
 * from seed.json's "ads" (employee ads, with the civil IDs that have read each), "publicDocs" (docTypeId 1 ads,
 * 5 news), "smsProcesses" and "sms" (messages of one employee each, with isRead). Marking read changes what the
 * lists and the counts return next. The images the replies name are the files of stubs/server/images, served at
 * base URL + "images/<name>"; the seed names them by that relative path.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

class AdsApi {

    static void register(ApiServer server) {
        server.post("Advertisement/empAds", true, request -> list(employeeAds(server, request.user)));
        server.post("Advertisement/updateAds", true, request -> {
            for (JsonElement ad : server.section("ads")) readBy(ad.getAsJsonObject()).add(request.civilId());
            return ApiServer.reply(true, "");
        });
        server.post("Public/getPublicAds", false, request -> {
            JsonArray docs = new JsonArray();
            for (JsonElement doc : server.section("publicDocs")) docs.add(withImages(server, doc.getAsJsonObject()));
            return list(docs);
        });
        server.post("SMS/getProccess", true, request -> list(processes(server, request.civilId())));
        server.post("SMS/getProcessSMS", true, request -> list(messages(server, request)));
        server.post("SMS/updateSMS", true, request -> {
            for (JsonObject message : stored(server, request)) message.addProperty("isRead", true);
            return ApiServer.reply(true, "");
        });
        server.post("Notification/getNotificationCount", true, request -> {
            int ads = 0, sms = 0;
            for (JsonElement ad : employeeAds(server, request.user)) if (!ad.getAsJsonObject().get("isRead").getAsBoolean()) ads++;
            for (JsonElement process : processes(server, request.civilId())) sms += process.getAsJsonObject().get("unReadCount").getAsInt();
            JsonObject counts = new JsonObject();
            counts.addProperty("advCount", ads);
            counts.addProperty("sMSCount", sms);
            JsonObject reply = ApiServer.reply(true, "");
            reply.add("result", counts);
            return reply;
        });
        server.get("images/", exchange -> {
            Path file = Path.of("stubs/server/images").resolve(Path.of(exchange.getRequestURI().getPath()).getFileName().toString());
            byte[] bytes = Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (bytes != null) out.write(bytes);
            }
        });
    }

    private static JsonObject list(JsonArray items) {
        JsonObject reply = ApiServer.reply(true, "");
        reply.add("resultList", items);
        return reply;
    }

    private static JsonArray readBy(JsonObject ad) {
        if (!ad.has("readBy")) ad.add("readBy", new JsonArray());
        return ad.getAsJsonArray("readBy");
    }

    /** The ads as the employee sees them: with full image URLs and whether this employee has read each. */
    private static JsonArray employeeAds(ApiServer server, JsonObject user) {
        JsonArray ads = new JsonArray();
        for (JsonElement e : server.section("ads")) {
            JsonObject ad = withImages(server, e.getAsJsonObject());
            ad.addProperty("isRead", readBy(e.getAsJsonObject()).contains(user.get("civilId")));
            ad.remove("readBy");
            ads.add(ad);
        }
        return ads;
    }

    /** A copy of the item whose relative docPath and docPath_thum are made URLs of this server. */
    private static JsonObject withImages(ApiServer server, JsonObject item) {
        JsonObject copy = item.deepCopy();
        for (String key : new String[]{"docPath", "docPath_thum"})
            if (copy.has(key) && !copy.get(key).getAsString().isEmpty())
                copy.addProperty(key, server.baseUrl() + copy.get(key).getAsString());
        return copy;
    }

    /** The employee's SMS groups that have messages: the last message, its date, the count and unread count. */
    private static JsonArray processes(ApiServer server, String civilId) {
        JsonArray processes = new JsonArray();
        for (JsonElement p : server.section("smsProcesses")) {
            int code = p.getAsJsonObject().get("proccessCode").getAsInt(), count = 0, unread = 0;
            JsonObject last = null;
            for (JsonObject message : ApiServer.owned(server.section("sms"), civilId)) {
                if (message.get("smsProcessId").getAsInt() != code) continue;
                count++;
                if (!message.get("isRead").getAsBoolean()) unread++;
                if (last == null || message.get("sendDate").getAsString().compareTo(last.get("sendDate").getAsString()) > 0)
                    last = message;
            }
            if (last == null) continue;
            JsonObject process = p.getAsJsonObject().deepCopy();
            process.addProperty("body", last.get("body").getAsString());
            process.addProperty("smsDate", last.get("sendDate").getAsString());
            process.addProperty("smsCount", count);
            process.addProperty("unReadCount", unread);
            processes.add(process);
        }
        return processes;
    }

    /** The employee's stored messages of the request's processCode. */
    private static List<JsonObject> stored(ApiServer server, ApiServer.Request request) {
        List<JsonObject> messages = new ArrayList<>();
        for (JsonObject message : ApiServer.owned(server.section("sms"), request.civilId()))
            if (message.get("smsProcessId").getAsString().equals(request.string("processCode"))) messages.add(message);
        return messages;
    }

    /** Copies of those messages, without the civil ID. */
    private static JsonArray messages(ApiServer server, ApiServer.Request request) {
        JsonArray messages = new JsonArray();
        for (JsonObject message : stored(server, request)) {
            JsonObject copy = message.deepCopy();
            copy.remove("civilId");
            messages.add(copy);
        }
        return messages;
    }
}
