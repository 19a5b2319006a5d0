// Part of the replacement of the app's REST backend (test scope, not in the app): see ReplacementServer.
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static replacement.ReplacementServer.V3;

/**
 * The v3 content lists, their search and filters, and the v3 detail pages. Content items carry the keys
 * the app's v3 models read plus the ids they are filtered by: instrument_id and tema_id, and jenis_content,
 * the name of their content type (v3_jenis_konten).
 */
class V3ContentRoutes {
    static void register(ReplacementServer s) {
        Store store = s.store;

        list(s, "education", "v3_education");
        list(s, "analysis", "v3_analysis");
        list(s, "highlight", "v3_highlight");
        list(s, "event", "v3_event");

        // Searches education and analysis together; category tells the app which detail screen to open.
        s.route("GET", "education/search", r -> {
            user(r);
            List<JsonObject> items = new ArrayList<>();
            for (String[] source : new String[][]{{"v3_education", "Education"}, {"v3_analysis", "Analysis"}}) {
                for (JsonObject item : filtered(store, source[0], r)) {
                    JsonObject result = item.deepCopy();
                    result.addProperty("category", source[1]);
                    items.add(result);
                }
            }
            return Reply.page(sorted(items, r.query("orderBy")), r.queryInt("page"));
        }, V3);

        s.route("GET", "education/instrument", r -> {
            user(r);
            return Reply.ok(array(store.list("v3_instrument")));
        }, V3);

        s.route("GET", "education/jeniskonten", r -> {
            user(r);
            return Reply.ok(array(store.list("v3_jenis_konten")));
        }, V3);

        // Themes of one list (jenistema: Education, Analysis or Live Event), or of all when it is absent.
        s.route("GET", "education/tema", r -> {
            user(r);
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject tema : store.list("v3_tema")) {
                if (r.query("jenistema").isEmpty() || tema.get("jenis_tema").getAsString().equals(r.query("jenistema"))) {
                    items.add(tema);
                }
            }
            Integer size = r.queryInt("page_size");
            return Reply.page(items, r.queryInt("page"), size == null ? Reply.PAGE_SIZE : size);
        }, V3);

        detail(s, "education", "v3_education");
        detail(s, "analysis", "v3_analysis");
        detail(s, "highlight", "v3_highlight");
        detail(s, "event", "v3_event");
        detail(s, "banner", "v3_banner");
    }

    /** A paged list with keyword, instrument, jeniskonten and tema filters, newest first unless orderBy=asc. */
    private static void list(ReplacementServer s, String path, String collection) {
        s.route("GET", path, r -> {
            user(r);
            return Reply.page(sorted(filtered(s.store, collection, r), r.query("orderBy")), r.queryInt("page"));
        }, V3);
    }

    /** A detail page: an array holding the one item. */
    private static void detail(ReplacementServer s, String path, String collection) {
        s.route("GET", path + "/detail/(\\d+)", r -> {
            user(r);
            JsonObject item = s.store.find(collection, Integer.parseInt(r.param(0)));
            if (item == null) {
                throw new ApiError(404, "Konten tidak ditemukan");
            }
            JsonArray data = new JsonArray();
            data.add(item);
            return Reply.ok(data);
        }, V3);
    }

    /**
     * The user of the token. A token that is not of the form this server issues (48 hex digits) is
     * refused as the authorization server does; a missing, unknown or superseded one is "Not Allowed".
     */
    static JsonObject user(Request r) throws ApiError {
        String token = r.authorization == null ? "" : r.authorization.replaceFirst("^Bearer ", "");
        if (!token.isEmpty() && !token.matches("[0-9a-f]{48}")) {
            throw new ApiError(401, "The resource owner or authorization server denied the request.");
        }
        return r.user();
    }

    private static List<JsonObject> filtered(Store store, String collection, Request r) {
        String search = r.query("search").toLowerCase();
        Set<Integer> instruments = ids(r.query("instrument"));
        Set<Integer> temas = ids(r.query("tema"));
        Set<String> jenis = new HashSet<>();
        for (Integer id : ids(r.query("jeniskonten"))) {
            JsonObject type = store.find("v3_jenis_konten", id);
            if (type != null) {
                jenis.add(type.get("name").getAsString());
            }
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject item : store.list(collection)) {
            if (item.get("title").getAsString().toLowerCase().contains(search)
                    && (instruments.isEmpty() || instruments.contains(item.get("instrument_id").getAsInt()))
                    && (temas.isEmpty() || temas.contains(item.get("tema_id").getAsInt()))
                    && (jenis.isEmpty() || jenis.contains(item.get("jenis_content").getAsString()))) {
                items.add(item);
            }
        }
        return items;
    }

    private static List<JsonObject> sorted(List<JsonObject> items, String orderBy) {
        Comparator<JsonObject> byDate = Comparator.comparing(item -> item.get("created_at").getAsString());
        items.sort(orderBy.equals("asc") ? byDate : byDate.reversed());
        return items;
    }

    /** The ids of a comma-joined list such as "2,5"; empty when the filter is absent. */
    private static Set<Integer> ids(String list) {
        Set<Integer> ids = new HashSet<>();
        for (String id : list.split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(Integer.valueOf(id.trim()));
            }
        }
        return ids;
    }

    private static JsonArray array(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        return array;
    }
}
