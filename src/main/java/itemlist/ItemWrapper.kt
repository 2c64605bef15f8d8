package itemlist

/**
 * One row of a paged list: the [item] it shows (none for a loading or footer row) and the row
 * [type] the adapter draws it with.
 */
data class ItemWrapper<T>(val item: T?, val type: Int = 0)
