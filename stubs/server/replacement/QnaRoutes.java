package replacement;

/** Q&A: FAQ, predefined questions, auto-answers, question threads and replies, media upload, stock list and prices. */
class QnaRoutes {
    static void register(ReplacementServer s) {
    }
}
