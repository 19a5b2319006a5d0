// Part of the replacement of the app's REST backend (test scope, not in the app): see ReplacementServer.
package replacement;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

/** One request as a route sees it: the client prefix, path parameters, query, token and body. */
public class Request {
    public final ReplacementServer server;
    public final String prefix;
    public final List<String> params;
    public final Map<String, String> query;
    public final String authorization;
    public final String contentType;
    public final byte[] body;

    Request(ReplacementServer server, String prefix, List<String> params, Map<String, String> query,
            String authorization, String contentType, byte[] body) {
        this.server = server;
        this.prefix = prefix;
        this.params = params;
        this.query = query;
        this.authorization = authorization;
        this.contentType = contentType;
        this.body = body;
    }

    public String param(int i) {
        return params.get(i);
    }

    /** A query value, or "" when absent. */
    public String query(String key) {
        String value = query.get(key);
        return value == null ? "" : value;
    }

    public Integer queryInt(String key) {
        String value = query.get(key);
        return value == null || value.isEmpty() ? null : Integer.valueOf(value);
    }

    /** The JSON body (an empty object when there is none). */
    public JsonObject json() {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
    }

    /** The user of the bearer token; a missing, unknown or superseded token is "Not Allowed". */
    public JsonObject user() throws ApiError {
        String token = authorization == null ? null : authorization.replaceFirst("^Bearer ", "");
        JsonObject user = server.store.userOfToken(token);
        if (user == null) {
            throw ApiError.notAllowed();
        }
        return user;
    }

    /** The user, who must hold an active membership when the request came to the members' host. */
    public JsonObject member() throws ApiError {
        JsonObject user = user();
        if (prefix.equals(ReplacementServer.V2) && !Store.isMember(user)) {
            throw ApiError.notMember();
        }
        return user;
    }

    public LocalDate today() {
        return LocalDate.now();
    }
}
