package itemadapters

import app.adapter.ListItem

/**
 * The rows shown after a list's items (the "loading more" row while the next page loads); a part
 * of an [adapters.ItemListAdapter], which shows them and is told of every change.
 */
open class FooterItemAdapter<T : ListItem> {

    /** The rows, in order. */
    val items: MutableList<T> = mutableListOf()

    internal var onChanged: (() -> Unit)? = null

    fun add(item: T) {
        items.add(item)
        onChanged?.invoke()
    }

    /** Removes every row. */
    fun clear() {
        if (items.isEmpty()) return
        items.clear()
        onChanged?.invoke()
    }
}
