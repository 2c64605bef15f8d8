package app.cards

import app.discover.subitems.SubItem
import com.app.tgtg.model.remote.item.response.Item

/**
 * An item shown as a full-width card (a bucket of one item, or a billboard).
 */
class ItemCardSubItem(override val item: Item) : SubItem(item)
