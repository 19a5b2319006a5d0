package replacement;

/** Live-trading signals, their details and the stock-pick chart check. */
class LiveTradingRoutes {
    static void register(ReplacementServer s) {
    }
}
