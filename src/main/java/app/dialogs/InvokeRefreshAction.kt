package app.dialogs

/**
 * Wraps host.refresh() as a () -> Unit so it can be passed as a callback.
 */
class InvokeRefreshAction(private val host: OrderRatingDialog) : () -> Unit {
    override fun invoke() {
        host.refresh()
    }
}
