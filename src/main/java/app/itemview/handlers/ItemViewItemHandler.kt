/*
 * Casts each observed item to Item and shows it in a coroutine tied to the activity's lifecycle.
 */
package app.itemview.handlers

import com.app.tgtg.activities.itemview.ItemViewActivity
import com.app.tgtg.model.remote.item.response.Item
import app.model.BaseItem
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/** Item change observing handler for item view activity */
class ItemViewItemHandler(private val activity: ItemViewActivity) : (BaseItem) -> Unit {
	override fun invoke(value: BaseItem) {
		// A value that is not an Item throws here.
		val item = value as Item
		activity.lifecycleScope.launch { activity.showItem(item) }
	}
}
