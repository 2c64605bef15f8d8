package itemdialog

/**
 * An item's detail dialog with an action it runs once a posted delay is over (DeferredAction type 10).
 */
interface ItemDetailDialog {
    fun onDelayedAction()
}
