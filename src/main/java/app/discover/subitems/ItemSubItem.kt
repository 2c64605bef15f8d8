package app.discover.subitems

import com.app.tgtg.model.remote.item.response.Item

/**
 * An item shown in a bucket's carousel.
 */
class ItemSubItem(override val item: Item) : SubItem(item)
