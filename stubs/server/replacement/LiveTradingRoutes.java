// Part of the replacement of the app's REST backend (test scope, not in the app): see ReplacementServer.
package replacement;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import static replacement.ReplacementServer.FREEMIUM;
import static replacement.ReplacementServer.V2;

/**
 * Live-trading signals, their details and the stock-pick chart check. A signal in the seed carries its
 * age (days_ago, time) rather than a date, so that the date filters find the same signals on any day;
 * created_at, the line the app shows, is written from it.
 */
class LiveTradingRoutes {
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("d MMM yyyy", Locale.ENGLISH);

    static void register(ReplacementServer s) {
        Store store = s.store;

        // One page of signals: action (absent: all), stock search, trader types (filter), date range,
        // newest first (orderBy asc: oldest first), then by profit when profitBy is asc or desc.
        s.route("GET", "live-trading", r -> {
            r.member();
            String action = r.query("action");
            String search = r.query("search").toLowerCase();
            List<String> types = Arrays.asList(r.query("filter").split(","));
            LocalDate start = r.query("startDate").isEmpty() ? null : LocalDate.parse(r.query("startDate"));
            LocalDate end = r.query("endDate").isEmpty() ? null : LocalDate.parse(r.query("endDate"));
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject t : store.list("live_trading")) {
                LocalDate date = dateOf(r, t);
                if ((action.isEmpty() || action.equals(t.get("action").getAsString()))
                        && t.get("stock").getAsString().toLowerCase().contains(search)
                        && (r.query("filter").isEmpty() || types.contains(t.get("type").getAsString()))
                        && (start == null || !date.isBefore(start)) && (end == null || !date.isAfter(end))) {
                    items.add(shown(r, t));
                }
            }
            Comparator<JsonObject> newest = Comparator.<JsonObject>comparingInt(t -> t.get("days_ago").getAsInt())
                    .thenComparing(t -> t.get("time").getAsString(), Comparator.reverseOrder())
                    .thenComparing(t -> t.get("id").getAsInt(), Comparator.reverseOrder());
            items.sort(r.query("orderBy").equals("asc") ? newest.reversed() : newest);
            Comparator<JsonObject> profit = Comparator.comparingDouble(t -> t.get("profit_from_bottom_price").getAsDouble());
            if (r.query("profitBy").equals("asc")) {
                items.sort(profit);
            } else if (r.query("profitBy").equals("desc")) {
                items.sort(profit.reversed());
            }
            return Reply.page(items, r.queryInt("p"));
        }, V2, FREEMIUM);

        // One signal as the detail panel reads it. The Beli and other strips send the row's action too.
        s.route("GET", "live-trading/(\\d+)", r -> {
            r.member();
            JsonObject t = store.find("live_trading", Integer.parseInt(r.param(0)));
            if (t == null || !(r.query("action").isEmpty() || r.query("action").equals(t.get("action").getAsString()))) {
                throw new ApiError(404, "Data not found");
            }
            String action = t.get("action").getAsString();
            LocalDate date = dateOf(r, t);
            int held = t.get("held_days").getAsInt();
            JsonObject d = new JsonObject();
            for (String key : new String[]{"id", "action", "stock", "bottom_buy_price", "top_buy_price", "price_now",
                    "profit_from_bottom_price", "profit_from_top_price", "stop_loss", "stock_diary_emi_id", "note"}) {
                d.add(key, t.get(key));
            }
            d.addProperty("strategy", t.get("type").getAsString());
            d.addProperty("can_buy", action.equals("Buy") || action.equals("Watchlist"));
            if (action.equals("Hold")) {
                LocalDate bought = date.minusDays(held);
                d.addProperty("buy_date", SHOWN.format(bought));
                d.addProperty("long_time_bought", (r.today().toEpochDay() - bought.toEpochDay()) + " hari");
            }
            if (action.equals("Sell")) {
                d.addProperty("buy_date", SHOWN.format(date.minusDays(held)));
                d.addProperty("long_time_bought", held + " hari");
                d.addProperty("sell_date", SHOWN.format(date));
                d.add("sell_price", t.get("sell_price"));
            } else {
                d.add("max_buy", t.get("max_buy"));
            }
            return Reply.ok(d);
        }, V2, FREEMIUM);

        // 200 when the chart page of the stock code has its layout; otherwise the app says it is in progress.
        s.route("GET", "check-chart-layout", r -> {
            r.member();
            for (JsonObject c : store.list("chart_layouts")) {
                if (c.get("code").getAsString().equalsIgnoreCase(r.query("code"))) {
                    return Reply.ok(c);
                }
            }
            throw new ApiError(404, "Chart layout is not ready");
        }, V2);
    }

    private static LocalDate dateOf(Request r, JsonObject signal) {
        return r.today().minusDays(signal.get("days_ago").getAsInt());
    }

    /** The signal with the created_at line the rows show: date, time and trader type. */
    private static JsonObject shown(Request r, JsonObject signal) {
        JsonObject row = signal.deepCopy();
        row.addProperty("created_at", SHOWN.format(dateOf(r, signal)) + ", " + signal.get("time").getAsString()
                + " WIB | " + signal.get("type").getAsString());
        return row;
    }
}
