package app.dialogs

/**
 * Wraps host.refresh() as a Function0 so it can be passed as a callback.
 */
class InvokeRefreshAction(private val host: ServerDialogBinding) : () -> Unit {
    override fun invoke() {
        host.refresh()
    }
}
