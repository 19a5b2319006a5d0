package replacement;

/** The user's notifications, subscriptions, purchases and account security. */
class AccountRoutes {
    static void register(ReplacementServer s) {
    }
}
