// Part of the replacement of the app's REST backend (test scope, not in the app): see ReplacementServer.
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/** A status code and a JSON body, in the envelopes the app's response classes read. */
public class Reply {
    public static final int PAGE_SIZE = 10;

    final int status;
    final JsonElement body;
    /** Raw bytes sent instead of the JSON body (a stored file), with their content type. */
    byte[] bytes;
    String contentType = "application/json";

    Reply(int status, JsonElement body) {
        this.status = status;
        this.body = body;
    }

    /** A stored file: its bytes as they are. */
    public static Reply file(String contentType, byte[] bytes) {
        Reply reply = new Reply(200, null);
        reply.bytes = bytes;
        reply.contentType = contentType;
        return reply;
    }

    /** The v2/v3 success envelope around data. */
    public static Reply ok(JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("error", false);
        body.addProperty("status", 200);
        body.addProperty("message", "OK");
        body.add("data", data);
        return new Reply(200, body);
    }

    /**
     * Page p (1 when null) of items, PAGE_SIZE a page, with the paging keys the app reads. A page past the
     * last is "Out of range"; an empty list is one empty page.
     */
    public static Reply page(List<JsonObject> items, Integer p) throws ApiError {
        return page(items, p, PAGE_SIZE);
    }

    public static Reply page(List<JsonObject> items, Integer p, int size) throws ApiError {
        int page = p == null || p < 1 ? 1 : p;
        int total = Math.max(1, (items.size() + size - 1) / size);
        if (page > total) {
            throw ApiError.outOfRange();
        }
        JsonArray data = new JsonArray();
        for (JsonObject item : items.subList((page - 1) * size, Math.min(items.size(), page * size))) {
            data.add(item);
        }
        Reply reply = ok(data);
        JsonObject body = reply.body.getAsJsonObject();
        body.addProperty("page_size", size);
        body.addProperty("current_page", page);
        body.addProperty("next_page", Math.min(page + 1, total));
        body.addProperty("total_page", total);
        return reply;
    }

    /** The error body both of the app's parsers read: v2 reads message, v3 reads the message inside error. */
    public static Reply error(int status, String message) {
        JsonObject inner = new JsonObject();
        inner.addProperty("message", message);
        JsonObject body = new JsonObject();
        body.addProperty("message", message);
        body.addProperty("error", inner.toString());
        return new Reply(status, body);
    }
}
