package common

import app.adapter.ListItem

/**
 * Hands a tap on a list row, with the row's position, to [handler].
 */
class ItemClickWrapper(private val handler: (ListItem, Int) -> Unit) {

    fun onClick(item: ListItem, position: Int) {
        handler(item, position)
    }
}
