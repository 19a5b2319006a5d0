package replacement;

/** The v3 content lists, their search and filters, and the v3 detail pages. */
class V3ContentRoutes {
    static void register(ReplacementServer s) {
    }
}
