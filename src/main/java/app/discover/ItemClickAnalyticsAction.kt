package app.discover

import app.cards.ItemCardSubItem
import app.discover.subitems.ItemSubItem
import app.discover.subitems.SubItem
import app.discover.subitems.SubItemAdapter
import app.helpers.AppHelpers
import com.app.tgtg.model.remote.item.response.Item

/**
 * Opens the item details screen when a discover sub-item that carries an Item is clicked. The
 * adapter's display and filler types are passed along with the fixed "DISCOVER" source and the
 * "Screen_Discover" screen name.
 */
class ItemClickAnalyticsAction(val fragment: DiscoverFragment) : (SubItem, SubItemAdapter) -> Unit {
    override fun invoke(item: SubItem, subItemAdapter: SubItemAdapter) {
        // Any other SubItem kind, or a payload that is not an Item, is ignored.
        if ((item is ItemSubItem ||
            item is ItemCardSubItem
            ) && item.item is Item) {
            val displayType = subItemAdapter.displayType
            val itemFillerType = subItemAdapter.fillerType
            val clickedItem = item.item as Item
            // A click on an item without an id does nothing.
            if (clickedItem.information.itemId != null) {
                AppHelpers.openItemDetails(
                    fragment.requireActivity(),
                    clickedItem.information.itemId.toString(),
                    null,
                    "DISCOVER",
                    displayType,
                    screenName = "Screen_Discover",
                    fillerType = itemFillerType
                )
            }
        }
    }
}
