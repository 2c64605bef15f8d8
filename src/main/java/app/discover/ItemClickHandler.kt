/*
 * Opens the item details screen after a discover click, passing the item id as text, the discover
 * source, the screen name, the display type and the filler type; an item whose information has no
 * id is ignored.
 */
package app.discover

import com.app.tgtg.model.remote.item.response.Item
import app.helpers.AppHelpers

class ItemClickHandler(private val fragment: DiscoverFragment): (Item, String, String)->Unit {
    override fun invoke(item: Item, displayType: String, fillerType: String) {
        with(item.information) {
            if (itemId != null) {
                AppHelpers.openItemDetails(
                    fragment.requireActivity(),
                    itemId.toString(),
                    null,
                    "DISCOVER",
                    displayType,
                    screenName = "Screen_Discover",
                    fillerType = fillerType
                )
            }
        }
    }
}
