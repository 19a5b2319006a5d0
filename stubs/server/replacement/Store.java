// Part of the replacement of the app's REST backend (test scope, not in the app): see ReplacementServer.
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's data, in memory: the collections of seed.json (each a JSON array of objects with the keys
 * the app's models read), plus the issued verification codes and tokens.
 */
public class Store {
    private final JsonObject data;
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    Store(JsonObject data) {
        this.data = data;
    }

    static Store seeded() {
        try (Reader reader = new InputStreamReader(Store.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
            return new Store(JsonParser.parseReader(reader).getAsJsonObject());
        } catch (Exception e) {
            throw new IllegalStateException("seed.json could not be read", e);
        }
    }

    /** The live objects of a collection (changes to them are kept). */
    public synchronized List<JsonObject> list(String collection) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : array(collection)) {
            items.add(e.getAsJsonObject());
        }
        return items;
    }

    public synchronized JsonObject find(String collection, int id) {
        for (JsonObject item : list(collection)) {
            if (item.has("id") && item.get("id").getAsInt() == id) {
                return item;
            }
        }
        return null;
    }

    /** Adds item with the next free id and returns it. */
    public synchronized JsonObject add(String collection, JsonObject item) {
        int id = 0;
        for (JsonObject existing : list(collection)) {
            id = Math.max(id, existing.get("id").getAsInt());
        }
        item.addProperty("id", id + 1);
        array(collection).add(item);
        return item;
    }

    public synchronized boolean remove(String collection, JsonObject item) {
        return array(collection).remove(item);
    }

    private JsonArray array(String collection) {
        if (!data.has(collection)) {
            data.add(collection, new JsonArray());
        }
        return data.getAsJsonArray(collection);
    }

    /** The user whose phone or e-mail is username. */
    public synchronized JsonObject userByName(String username) {
        for (JsonObject user : list("users")) {
            if (username.equalsIgnoreCase(user.get("phone").getAsString()) || username.equalsIgnoreCase(user.get("email").getAsString())) {
                return user;
            }
        }
        return null;
    }

    /** A new six-digit verification code for username, replacing any earlier one. */
    public synchronized String newCode(String username) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(username.toLowerCase(), code);
        return code;
    }

    /** Whether code is the one issued for username; a matching code is used up. */
    public synchronized boolean takeCode(String username, String code) {
        String key = username.toLowerCase();
        if (code != null && code.equals(codes.get(key))) {
            codes.remove(key);
            return true;
        }
        return false;
    }

    /** A new token for user; the user's older tokens stop working (one session at a time). */
    public synchronized String newToken(JsonObject user) {
        int id = user.get("id").getAsInt();
        tokens.values().removeIf(owner -> owner == id);
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        tokens.put(token.toString(), id);
        return token.toString();
    }

    public synchronized JsonObject userOfToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : find("users", id);
    }

    public synchronized void endToken(String token) {
        tokens.remove(token);
    }

    /** A member has status_membership true and an expired_date (yyyy-MM-dd) not before today. */
    public static boolean isMember(JsonObject user) {
        return user.get("status_membership").getAsBoolean()
                && !LocalDate.parse(user.get("expired_date").getAsString()).isBefore(LocalDate.now());
    }
}
