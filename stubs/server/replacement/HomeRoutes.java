package replacement;

/** The Home tab's v3 feeds (banners, highlights, for-you, stock picks, events, education, analysis) and the promotion pop-up. */
class HomeRoutes {
    static void register(ReplacementServer s) {
    }
}
