// Part of the replacement of the app's REST backend (test scope, not in the app): see ReplacementServer.
package replacement;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import static replacement.ReplacementServer.OFFICE;
import static replacement.ReplacementServer.V2;

/**
 * The user's notifications, subscriptions, purchases and account security. The app asks for these
 * lists on the members' host for everyone, so they need a valid token, not a membership.
 */
class AccountRoutes {
    static void register(ReplacementServer s) {
        Store store = s.store;

        // Newest first; filter (comma-joined categories) keeps only those categories. offset is
        // always 0 in the app and is not used.
        s.route("GET", "notification", r -> {
            List<JsonObject> items = rowsOf(store, "notifications", r.user(), "created_at", "desc");
            if (!r.query("filter").isEmpty()) {
                List<String> categories = Arrays.asList(r.query("filter").split(","));
                items.removeIf(n -> !categories.contains(n.get("category").getAsString()));
            }
            return Reply.page(items, r.queryInt("p"));
        }, V2);

        s.route("GET", "langganan", r -> {
            List<JsonObject> items = rowsOf(store, "subscriptions", r.user(), "start_at", r.query("orderBy"));
            items.removeIf(i -> !matches(i, "product_name", r.query("search")));
            return Reply.page(items, r.queryInt("p"));
        }, V2);

        s.route("GET", "purchases", r -> {
            List<JsonObject> items = rowsOf(store, "purchases", r.user(), "created_at", r.query("orderBy"));
            items.removeIf(i -> !matches(i, "name", r.query("search")));
            return Reply.page(items, r.queryInt("p"));
        }, V2);

        // Password change: the old password must be the stored one and the new one must be
        // confirmed; then it is stored.
        s.route("POST", "keamanan", r -> {
            JsonObject user = r.user();
            JsonObject body = r.json();
            for (String field : new String[]{"old_password", "new_password", "confirm_password"}) {
                if (AuthRoutes.string(body, field).isEmpty()) {
                    throw ApiError.required(field);
                }
            }
            if (!AuthRoutes.string(body, "old_password").equals(user.get("password").getAsString())) {
                throw new ApiError(422, "Password lama salah");
            }
            if (!AuthRoutes.string(body, "new_password").equals(AuthRoutes.string(body, "confirm_password"))) {
                throw new ApiError(422, "Konfirmasi password tidak sama dengan password baru");
            }
            user.addProperty("password", AuthRoutes.string(body, "new_password"));
            Reply reply = Reply.ok(new JsonObject());
            reply.body.getAsJsonObject().addProperty("message", "Password berhasil diubah");
            return reply;
        }, OFFICE);
    }

    /** The user's rows of collection, sorted by dateKey: ascending for "asc", else newest first. */
    static List<JsonObject> rowsOf(Store store, String collection, JsonObject user, String dateKey, String orderBy) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject item : store.list(collection)) {
            if (item.get("user_id").getAsInt() == user.get("id").getAsInt()) {
                items.add(item);
            }
        }
        Comparator<JsonObject> byDate = Comparator.comparing(i -> i.get(dateKey).getAsString());
        items.sort(orderBy.equals("asc") ? byDate : byDate.reversed());
        return items;
    }

    static boolean matches(JsonObject item, String key, String search) {
        return item.get(key).getAsString().toLowerCase().contains(search.toLowerCase());
    }
}
