package replacement;

/** The v2 content: analysis and education lists, their children and details, the v2 home feeds. */
class V2ContentRoutes {
    static void register(ReplacementServer s) {
    }
}
