package itemdialog

import androidx.fragment.app.DialogFragment

/**
 * A dialog in which the user confirms an item (DeferredAction type 11): the confirmed item and the selection
 * made for it go to [callback]; with no item, [onItemMissing] runs. Either way it closes.
 */
abstract class ItemActionDialog : DialogFragment() {

    /** Told the confirmed item and the selection made for it. */
    interface Callback {
        fun onItemConfirmed(item: Any, selection: Any?)
    }

    /** The item the dialog is about, if it still has one. */
    interface ItemState {
        fun currentItem(): Any?
    }

    /** What the user selected for the item. */
    interface SelectionState {
        fun currentSelection(): Any?
    }

    var callback: Callback? = null

    abstract fun itemState(): ItemState

    abstract fun selectionState(): SelectionState

    abstract fun onItemMissing()
}
