// Part of the replacement of the app's REST backend (test scope, not in the app): see ReplacementServer.
package replacement;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static replacement.ReplacementServer.FREEMIUM;
import static replacement.ReplacementServer.V2;

/** Endpoints several areas of the app call: the category lists and the user's notification settings. */
class SharedRoutes {
    static void register(ReplacementServer s) {
        Store store = s.store;

        // Categories of one type: faq, analysis or education.
        s.route("GET", "category", r -> {
            r.user();
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject c : store.list("categories")) {
                if (c.get("type").getAsString().equals(r.query("type"))) {
                    items.add(c);
                }
            }
            return Reply.page(items, 1, Math.max(1, items.size()));
        }, V2, FREEMIUM);

        s.route("GET", "notification-setting", r -> Reply.ok(settingsOf(store, r.user())), V2, FREEMIUM);

        // Stores the switches and the device the app registers for push messages.
        s.route("POST", "notification-setting", r -> {
            JsonObject settings = settingsOf(store, r.user());
            for (java.util.Map.Entry<String, JsonElement> e : r.json().entrySet()) {
                settings.add(e.getKey(), e.getValue());
            }
            return Reply.ok(settings);
        }, V2, FREEMIUM);
    }

    /** The user's settings; a user with none starts with every notification on. */
    static JsonObject settingsOf(Store store, JsonObject user) {
        int userId = user.get("id").getAsInt();
        for (JsonObject settings : store.list("notification_settings")) {
            if (settings.get("user_id").getAsInt() == userId) {
                return settings;
            }
        }
        JsonObject settings = new JsonObject();
        settings.addProperty("user_id", userId);
        for (String key : new String[]{"notif_livetrading", "notif_content", "notif_qa", "notif_event_meeting"}) {
            settings.addProperty(key, true);
        }
        return store.add("notification_settings", settings);
    }
}
