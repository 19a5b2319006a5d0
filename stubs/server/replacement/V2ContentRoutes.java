// Part of the replacement of the app's REST backend (test scope, not in the app): see ReplacementServer.
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static replacement.ReplacementServer.FREEMIUM;
import static replacement.ReplacementServer.V2;

/**
 * The v2 content: analysis and education lists, their children and details, the v2 home feeds.
 * Items live in the collections "analysis" and "education"; an item with parent_id 0 is top-level,
 * the others are children of that item (a series, parent true). The members' host (V2) serves
 * members only (r.member()); the freemium host serves any signed-in user the lists, with premium
 * items marked by status "Premium", and the details of free items only: a premium item's detail
 * answers "not membership/membership is expired", on which the app offers the upgrade.
 */
class V2ContentRoutes {
    static final int HOME_SIZE = 5;

    static void register(ReplacementServer s) {
        Store store = s.store;
        for (String kind : new String[]{"analysis", "education"}) {
            // One list with optional keys: category (ids, comma-joined), search, p, orderBy, filter
            // (types, comma-joined), startDate and endDate (yyyy-MM-dd, inclusive).
            s.route("GET", kind, r -> {
                r.member();
                return Reply.page(select(store, kind, 0, r), r.queryInt("p"));
            }, V2, FREEMIUM);

            s.route("GET", kind + "-child/(\\d+)", r -> {
                r.member();
                JsonObject parent = item(store, kind, Integer.parseInt(r.param(0)));
                return Reply.page(select(store, kind, parent.get("id").getAsInt(), r), r.queryInt("p"));
            }, V2, FREEMIUM);

            // Reading a detail counts a view.
            s.route("GET", kind + "-detail/(\\d+)", r -> {
                JsonObject user = r.member();
                JsonObject item = item(store, kind, Integer.parseInt(r.param(0)));
                if ("Premium".equals(item.get("status").getAsString()) && !Store.isMember(user)) {
                    throw ApiError.notMember();
                }
                synchronized (store) {
                    item.addProperty("counter", item.get("counter").getAsInt() + 1);
                }
                return Reply.ok(item);
            }, V2, FREEMIUM);

            s.route("GET", kind + "-home", r -> {
                r.member();
                return Reply.ok(newest(store.list(kind), HOME_SIZE, false));
            }, V2, FREEMIUM);
        }

        // What's new: the newest education items that open as a detail.
        s.route("GET", "banner-whats-new", r -> {
            r.member();
            return Reply.ok(newest(store.list("education"), 3, true));
        }, V2, FREEMIUM);

        // The newest FAQs (collection "faqs", the FAQ list's data) in the home feed's shape.
        s.route("GET", "faq-home", r -> {
            r.member();
            JsonArray data = new JsonArray();
            List<JsonObject> faqs = store.list("faqs");
            faqs.sort(Comparator.comparing((JsonObject f) -> f.get("id").getAsInt()).reversed());
            for (JsonObject faq : faqs.subList(0, Math.min(HOME_SIZE, faqs.size()))) {
                JsonObject home = new JsonObject();
                home.add("id", faq.get("id"));
                home.add("name", faq.get("name"));
                home.addProperty("parent", false);
                home.add("categories", faq.has("categories") ? faq.get("categories") : new JsonArray());
                home.add("media", new JsonArray());
                home.addProperty("status", faq.has("status") ? faq.get("status").getAsString() : "Free");
                data.add(home);
            }
            return Reply.ok(data);
        }, V2, FREEMIUM);
    }

    private static JsonObject item(Store store, String kind, int id) throws ApiError {
        JsonObject item = store.find(kind, id);
        if (item == null) {
            throw new ApiError(404, "Konten tidak ditemukan");
        }
        return item;
    }

    /** The items under parentId (0: top-level) that match the request's keys, sorted by date. */
    private static List<JsonObject> select(Store store, String kind, int parentId, Request r) {
        List<String> categories = split(r.query("category"));
        List<String> types = split(r.query("filter"));
        String search = r.query("search").toLowerCase();
        String start = r.query("startDate");
        String end = r.query("endDate");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject item : store.list(kind)) {
            String date = item.get("created_at").getAsString().substring(0, 10);
            if (item.get("parent_id").getAsInt() == parentId
                    && (categories.isEmpty() || categoryIds(item).stream().anyMatch(categories::contains))
                    && (types.isEmpty() || types.contains(item.get("type").getAsString()))
                    && (item.get("name").getAsString().toLowerCase().contains(search)
                        || item.get("detail").getAsString().toLowerCase().contains(search))
                    && (start.isEmpty() || date.compareTo(start) >= 0)
                    && (end.isEmpty() || date.compareTo(end) <= 0)) {
                items.add(item);
            }
        }
        Comparator<JsonObject> byDate = Comparator.comparing((JsonObject i) -> i.get("created_at").getAsString())
                .thenComparing(i -> i.get("id").getAsInt());
        items.sort("asc".equals(r.query("orderBy")) ? byDate : byDate.reversed());
        return items;
    }

    private static List<String> split(String commaList) {
        List<String> values = new ArrayList<>();
        for (String v : commaList.split(",")) {
            if (!v.trim().isEmpty() && !v.trim().equals("0")) {
                values.add(v.trim());
            }
        }
        return values;
    }

    private static List<String> categoryIds(JsonObject item) {
        List<String> ids = new ArrayList<>();
        for (JsonElement c : item.getAsJsonArray("categories")) {
            ids.add(c.getAsJsonObject().get("id").getAsString());
        }
        return ids;
    }

    /** The newest top-level items, at most size; onlyDetails leaves out series. */
    private static JsonArray newest(List<JsonObject> items, int size, boolean onlyDetails) {
        items.removeIf(i -> i.get("parent_id").getAsInt() != 0 || (onlyDetails && i.get("parent").getAsBoolean()));
        items.sort(Comparator.comparing((JsonObject i) -> i.get("created_at").getAsString()).reversed());
        JsonArray data = new JsonArray();
        items.subList(0, Math.min(size, items.size())).forEach(data::add);
        return data;
    }
}
