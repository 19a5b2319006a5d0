// Part of the replacement of the app's REST backend (test scope, not in the app): see ReplacementServer.
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static replacement.ReplacementServer.FREEMIUM;
import static replacement.ReplacementServer.OFFICE;
import static replacement.ReplacementServer.V2;

/** Login by verification code, the session token, membership, logout and the login screen's testimonials. */
class AuthRoutes {
    static void register(ReplacementServer s) {
        Store store = s.store;

        // The code goes out by SMS or e-mail in the real service; here the console is the SMS.
        s.route("POST", "send-verification", r -> {
            String username = string(r.json(), "username");
            if (username.isEmpty()) {
                throw ApiError.required("username");
            }
            JsonObject user = store.userByName(username);
            if (user == null) {
                throw new ApiError(404, "Nomor HP atau email belum terdaftar");
            }
            System.out.println("[SMS to " + username + "] Kode verifikasi: " + store.newCode(username));
            JsonObject data = new JsonObject();
            data.addProperty("username", username);
            return Reply.ok(data);
        }, OFFICE);

        s.route("POST", "login-phone-number", r -> {
            JsonObject body = r.json();
            String username = string(body, "username");
            JsonObject user = store.userByName(username);
            if (user == null || !store.takeCode(username, string(body, "otp"))) {
                throw new ApiError(422, "Kode verifikasi salah");
            }
            JsonObject data = new JsonObject();
            data.addProperty("access_token", store.newToken(user));
            data.addProperty("user_id", user.get("id").getAsInt());
            data.addProperty("user_fullname", user.get("name").getAsString());
            data.addProperty("user_email", user.get("email").getAsString());
            data.addProperty("since_date", user.get("since_date").getAsString());
            data.addProperty("expired_date", user.get("expired_date").getAsString());
            data.addProperty("status_membership", Store.isMember(user));
            return Reply.ok(data);
        }, OFFICE);

        s.route("GET", "check-membership", r -> {
            JsonObject user = r.user();
            JsonObject data = new JsonObject();
            data.addProperty("status_membership", Store.isMember(user));
            data.addProperty("phone_sales", store.list("settings").get(0).get("phone_sales").getAsString());
            data.addProperty("message", Store.isMember(user) ? "" : store.list("settings").get(0).get("upgrade_message").getAsString());
            return Reply.ok(data);
        }, FREEMIUM, V2);

        s.route("GET", "logout", r -> {
            r.user();
            store.endToken(r.authorization.replaceFirst("^Bearer ", ""));
            return Reply.ok(new JsonObject());
        }, OFFICE);

        s.route("GET", "testimonial", r -> {
            List<JsonObject> items = new ArrayList<>();
            String search = r.query("search").toLowerCase();
            for (JsonObject t : store.list("testimonials")) {
                if (t.get("name").getAsString().toLowerCase().contains(search) || t.get("content").getAsString().toLowerCase().contains(search)) {
                    items.add(t);
                }
            }
            // Newer testimonials have higher ids: "desc" lists them first.
            Comparator<JsonObject> byId = Comparator.comparingInt(t -> t.get("id").getAsInt());
            items.sort(r.query("orderBy").equals("desc") ? byId.reversed() : byId);
            return Reply.page(items, r.queryInt("p"));
        }, OFFICE, V2, FREEMIUM);
    }

    /** A string member of body, "" when absent. */
    static String string(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString().trim() : "";
    }
}
