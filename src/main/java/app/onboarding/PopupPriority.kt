package app.onboarding

/**
 * The priorities of the main screen's popups, in the order PopupQueue visits them; [priority] is
 * the value each TourStep returns from getPriority.
 */
enum class PopupPriority(val priority: Int) {
    ORDER_TIME_CHANGED(1),
    ORDERS_TIME_CHANGED(2),
    ORDER_STATE_CHANGED(3),
    ORDERS_STATE_CHANGED(4),
    SCREEN_STATE(5),
    RECEIPTS_BANNER(6),
    ONBOARDING_TOOLTIP(7),
    MANUFACTURER_TOOLTIP(8),
    VOUCHER_BANNER(9),
    HIDING(11);

    companion object {
        /** The priorities in visiting order. */
        @JvmStatic
        fun priorities(): IntArray = entries.map { it.priority }.toIntArray()

        /** The name of a priority, for the log; "UNKNOWN" for a number no popup uses. */
        @JvmStatic
        fun nameOf(priority: Int): String = entries.firstOrNull { it.priority == priority }?.name ?: "UNKNOWN"
    }
}
