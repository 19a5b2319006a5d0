// Part of the replacement of the app's REST backend (test scope, not in the app): see ReplacementServer.
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static replacement.AuthRoutes.string;
import static replacement.ReplacementServer.FREEMIUM;
import static replacement.ReplacementServer.MEDIA;
import static replacement.ReplacementServer.ROPI;
import static replacement.ReplacementServer.V2;

/** Q&A: FAQ, predefined questions, auto-answers, question threads and replies, media upload, stock list and prices. */
class QnaRoutes {
    /** Laravel's page size of the stock service. */
    static final int STOCK_PAGE_SIZE = 10;

    static void register(ReplacementServer s) {
        Store store = s.store;

        // FAQ list: every variant of QnaFaqInterface, each filter optional. Category 0 is the
        // app's own "All" (QnaActivity, QnaFrequentActivity); filter is FilterActivity's list of
        // types, such as "Video,Article".
        s.route("GET", "faq", r -> {
            r.member();
            Integer category = r.queryInt("category");
            List<String> types = Arrays.asList(r.query("filter").split(","));
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject faq : store.list("faqs")) {
                String day = faq.get("created_at").getAsString();
                if ((category == null || category == 0 || faq.get("category_id").getAsInt() == category)
                        && contains(faq, r.query("search"), "name", "short_content")
                        && (r.query("filter").isEmpty() || types.contains(faq.get("type").getAsString()))
                        && inDates(day, r.query("startDate"), r.query("endDate"))) {
                    items.add(faqOut(store, faq, false));
                }
            }
            sort(items, "created_at", r.query("orderBy"));
            return Reply.page(items, r.queryInt("p"));
        }, V2, FREEMIUM);

        // One FAQ article; each read counts.
        s.route("GET", "faq-detail/(\\d+)", r -> {
            r.member();
            JsonObject faq = store.find("faqs", Integer.parseInt(r.param(0)));
            if (faq == null) {
                throw new ApiError(404, "FAQ tidak ditemukan");
            }
            faq.addProperty("counter", faq.get("counter").getAsInt() + 1);
            return Reply.ok(faqOut(store, faq, true));
        }, V2, FREEMIUM);

        // The predefined questions about a stock.
        s.route("GET", "question", r -> {
            r.member();
            List<JsonObject> items = store.list("questions");
            sort(items, "id", r.query("orderBy"));
            return Reply.page(items, r.queryInt("p"));
        }, V2, FREEMIUM);

        s.route("GET", "question-check-auto-answer", r -> {
            r.member();
            JsonObject data = new JsonObject();
            data.addProperty("answer_is_available", autoAnswer(store, r.query("code")) != null);
            return Reply.ok(data);
        }, V2);

        s.route("GET", "qna-check-auto-answer", r -> {
            r.member();
            JsonObject answer = autoAnswer(store, r.query("code"));
            JsonObject data = new JsonObject();
            data.addProperty("content", answer == null ? "" : answer.get("content").getAsString());
            data.addProperty("analysis_id", answer == null ? 0 : answer.get("analysis_id").getAsInt());
            return Reply.ok(data);
        }, V2);

        // A question about a stock opens a thread; an auto-answer, when there is one, answers and closes it at once.
        s.route("POST", "question-auto-answer", r -> {
            JsonObject user = r.member();
            JsonObject body = r.json();
            String code = string(body, "code").toUpperCase();
            String question = string(body, "question");
            if (code.isEmpty()) {
                throw ApiError.required("code");
            }
            if (question.isEmpty()) {
                throw ApiError.required("question");
            }
            checkQuota(store, user);
            JsonObject thread = newThread(store, user, "Tanya Saham " + code, question);
            thread.addProperty("stock", code);
            if (body.has("user_has_stock") && body.get("user_has_stock").getAsBoolean()) {
                for (String key : new String[]{"lot", "buy_price", "total_fund"}) {
                    thread.addProperty(key, body.has(key) ? body.get(key).getAsLong() : 0);
                }
            }
            JsonObject answer = autoAnswer(store, code);
            if (answer != null) {
                addMessage(store, thread, 0, "Tim Analis", "Admin", answer.get("content").getAsString(), "Closed",
                        answer.get("analysis_id").getAsInt(), null);
                thread.addProperty("status", "Closed");
            }
            return Reply.ok(thread);
        }, V2);

        // The user's own threads.
        s.route("GET", "qna", r -> {
            int userId = r.member().get("id").getAsInt();
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject thread : store.list("qnas")) {
                if (thread.get("user_id").getAsInt() == userId
                        && contains(thread, r.query("search"), "title", "content")
                        && (r.query("filter").isEmpty() || thread.get("status").getAsString().equalsIgnoreCase(r.query("filter")))
                        && inDates(thread.get("updated_at").getAsString(), r.query("startDate"), r.query("endDate"))) {
                    items.add(thread);
                }
            }
            sort(items, "updated_at", r.query("orderBy"));
            return Reply.page(items, r.queryInt("p"));
        }, V2, FREEMIUM);

        // A free-form question.
        s.route("POST", "qna", r -> {
            JsonObject user = r.member();
            JsonObject body = r.json();
            if (string(body, "title").isEmpty()) {
                throw ApiError.required("title");
            }
            if (string(body, "content").isEmpty()) {
                throw ApiError.required("content");
            }
            checkQuota(store, user);
            return Reply.ok(newThread(store, user, string(body, "title"), string(body, "content")));
        }, V2);

        // May the user ask a new question: not while one of theirs waits for an answer.
        s.route("GET", "qna-check", r -> {
            checkQuota(store, r.member());
            return Reply.ok(new JsonObject());
        }, V2);

        s.route("DELETE", "qna/(\\d+)", r -> {
            JsonObject thread = ownThread(store, r.member(), Integer.parseInt(r.param(0)));
            for (JsonObject message : messagesOf(store, thread)) {
                store.remove("qna_details", message);
            }
            store.remove("qnas", thread);
            return Reply.ok(new JsonObject());
        }, V2);

        // The messages of one thread, newest first.
        s.route("GET", "qna-detail", r -> {
            JsonObject thread = ownThread(store, r.member(), r.queryInt("qa_id") == null ? 0 : r.queryInt("qa_id"));
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject message : messagesOf(store, thread)) {
                if (contains(message, r.query("search"), "content")) {
                    items.add(message);
                }
            }
            items.sort(Comparator.comparing((JsonObject m) -> m.get("created_at").getAsString()).thenComparing(m -> m.get("id").getAsInt()));
            if (!r.query("orderBy").equalsIgnoreCase("asc")) {
                Collections.reverse(items);
            }
            return Reply.page(items, r.queryInt("p"));
        }, V2, FREEMIUM);

        // A reply in a thread, with the URL of an uploaded picture when there is one.
        s.route("POST", "qna-detail", r -> {
            JsonObject user = r.member();
            JsonObject body = r.json();
            JsonObject thread = ownThread(store, user, body.has("parent_id") ? body.get("parent_id").getAsInt() : 0);
            if (thread.get("status").getAsString().equals("Closed")) {
                throw new ApiError(422, "Pertanyaan ini sudah ditutup");
            }
            if (string(body, "content").isEmpty()) {
                throw ApiError.required("content");
            }
            JsonObject message = addMessage(store, thread, user.get("id").getAsInt(), user.get("name").getAsString(), "Member",
                    string(body, "content"), "Open", 0, string(body, "media"));
            return Reply.ok(message);
        }, V2);

        // Stores an uploaded picture (multipart part "file") and answers with the URL it is served at.
        s.route("POST", "v1/upload", r -> {
            JsonObject user = r.user();
            Part file = filePart(r);
            if (file == null || file.bytes.length == 0) {
                throw ApiError.required("file");
            }
            String type = imageType(file.bytes);
            if (type == null) {
                throw new ApiError(422, "File harus berupa gambar (jpg, png atau gif)");
            }
            JsonObject upload = new JsonObject();
            upload.addProperty("user_id", user.get("id").getAsInt());
            upload.addProperty("name", file.name.replaceAll("[^A-Za-z0-9._-]", "_"));
            upload.addProperty("content_type", type);
            upload.addProperty("data", Base64.getEncoder().encodeToString(file.bytes));
            store.add("uploads", upload);
            JsonObject data = new JsonObject();
            data.addProperty("url", r.server.origin() + MEDIA + "v1/file/" + upload.get("id").getAsInt() + "/" + upload.get("name").getAsString());
            return Reply.ok(data);
        }, MEDIA);

        s.route("GET", "v1/file/(\\d+)/.*", r -> {
            JsonObject upload = store.find("uploads", Integer.parseInt(r.param(0)));
            if (upload == null) {
                throw new ApiError(404, "Not found");
            }
            return Reply.file(upload.get("content_type").getAsString(), Base64.getDecoder().decode(upload.get("data").getAsString()));
        }, MEDIA);

        // The market-data service: stock codes in Laravel's paging, searched by code or name.
        s.route("GET", "stock", r -> {
            String search = r.query("search").toLowerCase();
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject stock : store.list("stocks")) {
                if (contains(stock, search, "code", "name")) {
                    JsonObject out = new JsonObject();
                    out.addProperty("code", stock.get("code").getAsString());
                    out.addProperty("name", stock.get("name").getAsString());
                    items.add(out);
                }
            }
            items.sort(Comparator.comparing(o -> o.get("code").getAsString()));
            return laravelPage(r, items);
        }, ROPI);

        s.route("GET", "lastprice", r -> {
            for (JsonObject stock : store.list("stocks")) {
                if (stock.get("code").getAsString().equalsIgnoreCase(r.query("code"))) {
                    JsonObject price = new JsonObject();
                    price.addProperty("code", stock.get("code").getAsString());
                    price.addProperty("bid", stock.get("bid").getAsLong());
                    JsonObject body = new JsonObject();
                    JsonArray data = new JsonArray();
                    data.add(price);
                    body.add("data", data);
                    return new Reply(200, body);
                }
            }
            throw new ApiError(404, "Kode saham tidak ditemukan");
        }, ROPI);
    }

    /** The FAQ as the app reads it: its categories as objects, and the article only in the detail. */
    private static JsonObject faqOut(Store store, JsonObject faq, boolean detail) {
        JsonObject out = faq.deepCopy();
        out.remove("category_id");
        if (!detail) {
            out.remove("content");
            out.remove("counter");
        }
        JsonArray categories = new JsonArray();
        JsonObject category = store.find("categories", faq.get("category_id").getAsInt());
        categories.add(category == null ? new JsonObject() : category);
        out.add("categories", categories);
        out.addProperty("bookmark", false);
        return out;
    }

    private static JsonObject autoAnswer(Store store, String code) {
        for (JsonObject answer : store.list("auto_answers")) {
            if (answer.get("code").getAsString().equalsIgnoreCase(code)) {
                return answer;
            }
        }
        return null;
    }

    /** One question at a time: an open thread whose newest message is the user's waits for an answer. */
    private static void checkQuota(Store store, JsonObject user) throws ApiError {
        for (JsonObject thread : store.list("qnas")) {
            if (thread.get("user_id").getAsInt() != user.get("id").getAsInt() || thread.get("status").getAsString().equals("Closed")) {
                continue;
            }
            JsonObject newest = null;
            for (JsonObject message : messagesOf(store, thread)) {
                if (newest == null || message.get("id").getAsInt() > newest.get("id").getAsInt()) {
                    newest = message;
                }
            }
            if (newest != null && newest.get("role").getAsString().equals("Member")) {
                throw new ApiError(422, "Pertanyaan sebelumnya belum dijawab. Pertanyaan baru bisa dikirim setelah dijawab.");
            }
        }
    }

    private static JsonObject newThread(Store store, JsonObject user, String title, String content) {
        String now = now();
        JsonObject thread = new JsonObject();
        thread.addProperty("user_id", user.get("id").getAsInt());
        thread.addProperty("title", title);
        thread.addProperty("content", content);
        thread.addProperty("status", "Open");
        thread.addProperty("level", 1);
        thread.addProperty("created_at", now);
        thread.addProperty("updated_at", now);
        store.add("qnas", thread);
        addMessage(store, thread, user.get("id").getAsInt(), user.get("name").getAsString(), "Member", content, "Open", 0, null);
        return thread;
    }

    private static JsonObject addMessage(Store store, JsonObject thread, int userId, String name, String role, String content,
                                         String status, int analysisId, String mediaUrl) {
        JsonObject message = new JsonObject();
        message.addProperty("qna_id", thread.get("id").getAsInt());
        message.addProperty("user_id", userId);
        message.addProperty("name", name);
        message.addProperty("role", role);
        message.addProperty("content", content);
        message.addProperty("status", status);
        message.addProperty("analysis_id", analysisId);
        message.addProperty("created_at", now());
        JsonArray media = new JsonArray();
        if (mediaUrl != null && !mediaUrl.isEmpty()) {
            JsonObject m = new JsonObject();
            m.addProperty("url", mediaUrl);
            media.add(m);
        }
        message.add("media", media);
        thread.addProperty("updated_at", message.get("created_at").getAsString());
        return store.add("qna_details", message);
    }

    private static List<JsonObject> messagesOf(Store store, JsonObject thread) {
        List<JsonObject> messages = new ArrayList<>();
        for (JsonObject message : store.list("qna_details")) {
            if (message.get("qna_id").getAsInt() == thread.get("id").getAsInt()) {
                messages.add(message);
            }
        }
        return messages;
    }

    private static JsonObject ownThread(Store store, JsonObject user, int id) throws ApiError {
        JsonObject thread = store.find("qnas", id);
        if (thread == null || thread.get("user_id").getAsInt() != user.get("id").getAsInt()) {
            throw new ApiError(404, "Pertanyaan tidak ditemukan");
        }
        return thread;
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
    }

    /** Whether search (case-insensitive) is empty or found in one of the keys. */
    private static boolean contains(JsonObject item, String search, String... keys) {
        if (search.isEmpty()) {
            return true;
        }
        for (String key : keys) {
            if (item.get(key).getAsString().toLowerCase().contains(search.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    /** Whether the day (yyyy-MM-dd…) lies within the optional start and end days (yyyy-MM-dd). */
    private static boolean inDates(String day, String start, String end) {
        String d = day.substring(0, 10);
        return (start.isEmpty() || d.compareTo(start) >= 0) && (end.isEmpty() || d.compareTo(end) <= 0);
    }

    /** Sorts by key, newest (largest) first unless orderBy is "asc"; ties by id. */
    private static void sort(List<JsonObject> items, String key, String orderBy) {
        Comparator<JsonObject> order = Comparator.comparing((JsonObject o) -> o.get(key).getAsString(),
                key.equals("id") ? Comparator.comparingInt(Integer::parseInt) : Comparator.<String>naturalOrder())
                .thenComparing(o -> o.get("id").getAsInt());
        items.sort(orderBy.equalsIgnoreCase("asc") ? order : order.reversed());
    }

    /** Page p of items in Laravel's paginator shape: data, meta and links. */
    private static Reply laravelPage(Request r, List<JsonObject> items) throws ApiError {
        // Laravel's paginator reads the page number from page by default; here it comes from p,
        // and the links below use p too.
        int page = r.queryInt("p") == null || r.queryInt("p") < 1 ? 1 : r.queryInt("p");
        int last = Math.max(1, (items.size() + STOCK_PAGE_SIZE - 1) / STOCK_PAGE_SIZE);
        // Laravel's paginator answers a page past the last with 200 and empty data; here that is a
        // 404 out-of-range error.
        if (page > last) {
            throw ApiError.outOfRange();
        }
        int from = (page - 1) * STOCK_PAGE_SIZE;
        int to = Math.min(items.size(), from + STOCK_PAGE_SIZE);
        JsonArray data = new JsonArray();
        for (JsonObject item : items.subList(from, to)) {
            data.add(item);
        }
        String path = r.server.origin() + ROPI + "stock";
        JsonObject meta = new JsonObject();
        meta.addProperty("current_page", page);
        meta.addProperty("from", items.isEmpty() ? null : from + 1);
        meta.addProperty("last_page", last);
        meta.addProperty("path", path);
        meta.addProperty("per_page", STOCK_PAGE_SIZE);
        meta.addProperty("to", items.isEmpty() ? null : to);
        meta.addProperty("total", items.size());
        JsonObject links = new JsonObject();
        links.addProperty("first", path + "?p=1");
        links.addProperty("last", path + "?p=" + last);
        links.addProperty("prev", page > 1 ? path + "?p=" + (page - 1) : null);
        links.addProperty("next", page < last ? path + "?p=" + (page + 1) : null);
        JsonObject body = new JsonObject();
        body.add("data", data);
        body.add("meta", meta);
        body.add("links", links);
        return new Reply(200, body);
    }

    /** One part of a multipart body: its file name and bytes. */
    private static class Part {
        final String name;
        final byte[] bytes;

        Part(String name, byte[] bytes) {
            this.name = name;
            this.bytes = bytes;
        }
    }

    /** The multipart part named "file", or null. */
    private static Part filePart(Request r) {
        String type = r.contentType == null ? "" : r.contentType;
        int at = type.indexOf("boundary=");
        if (!type.startsWith("multipart/") || at < 0) {
            return null;
        }
        String boundary = "--" + type.substring(at + "boundary=".length()).replace("\"", "").split(";")[0].trim();
        // ISO-8859-1 maps each byte to one char, so the file's bytes survive the split.
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            if (!headers.matches("(?is).*content-disposition:[^\r\n]*\\bname=\"file\".*")) {
                continue;
            }
            Matcher m = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            return new Part(m.find() ? m.group(1) : "file", content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return null;
    }

    /** The image type the leading bytes show (JPEG, PNG or GIF), or null. */
    private static String imageType(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) {
            return "image/jpeg";
        }
        if (b.length > 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            return "image/png";
        }
        if (b.length > 6 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') {
            return "image/gif";
        }
        return null;
    }
}
