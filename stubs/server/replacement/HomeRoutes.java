// Part of the replacement of the app's REST backend (test scope, not in the app): see ReplacementServer.
package replacement;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static replacement.ReplacementServer.V3;

/**
 * The Home tab's v3 feeds (banners, highlights, for-you, stock picks, events, education, analysis) and the promotion pop-up.
 * The content feeds read the collections of V3ContentRoutes, so an item opened from Home is found by its detail endpoint.
 */
class HomeRoutes {
    /** How many items a home row shows: the newest of its collection. */
    static final int HOME_SIZE = 6;

    static void register(ReplacementServer s) {
        Store store = s.store;

        s.route("GET", "banner", r -> {
            r.user();
            return Reply.page(newest(store.list("v3_banner"), Integer.MAX_VALUE), r.queryInt("page"));
        }, V3);

        home(s, "highlight/home", "v3_highlight");
        home(s, "education/home", "v3_education");
        home(s, "analysis/home", "v3_analysis");
        home(s, "event/home", "v3_event");

        s.route("GET", "stock-pick/home", r -> {
            r.user();
            return Reply.page(first(store.list("stock_picks"), HOME_SIZE), 1, HOME_SIZE);
        }, V3);

        // The recommendations; the card shows the first.
        s.route("GET", "for-you", r -> {
            r.user();
            return Reply.page(store.list("for_you"), 1, Math.max(1, store.list("for_you").size()));
        }, V3);

        // The promotions meant for this user: segmentation "All", or "Premium" / "Freemium" by membership.
        s.route("GET", "promotion/pop-up", r -> {
            String segment = Store.isMember(r.user()) ? "Premium" : "Freemium";
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject p : store.list("promotions")) {
                String segmentation = p.get("segmentation").getAsString();
                if (segmentation.equals("All") || segmentation.equals(segment)) {
                    items.add(p);
                }
            }
            return Reply.page(items, 1, Math.max(1, items.size()));
        }, V3);
    }

    /** A home row: the HOME_SIZE newest items of collection. */
    private static void home(ReplacementServer s, String path, String collection) {
        s.route("GET", path, r -> {
            r.user();
            return Reply.page(newest(s.store.list(collection), HOME_SIZE), 1, HOME_SIZE);
        }, V3);
    }

    /** The items by created_at (yyyy-MM-dd...), newest first, at most max of them. */
    private static List<JsonObject> newest(List<JsonObject> items, int max) {
        items.sort(Comparator.comparing((JsonObject i) -> i.get("created_at").getAsString()).reversed());
        return first(items, max);
    }

    private static List<JsonObject> first(List<JsonObject> items, int max) {
        return new ArrayList<>(items.subList(0, Math.min(max, items.size())));
    }
}
