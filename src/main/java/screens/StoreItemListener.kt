/*
 * Opens the detail screen of an item tapped on the store page, marked as opened from the store.
 */
package screens

import android.app.Activity
import app.cards.ItemCardView
import app.helpers.AppHelpers
import com.app.tgtg.model.remote.item.response.Item

/** Opens an item of the store page. */
class StoreItemListener(private val activity: Activity) : ItemCardView.Listener {
    override fun onItemClick(item: Item) {
        // Items without an id are ignored.
        val itemId = item.information.itemId ?: return
        AppHelpers.openItemDetails(activity, itemId, null, null, openedFrom = "Store")
    }
}
