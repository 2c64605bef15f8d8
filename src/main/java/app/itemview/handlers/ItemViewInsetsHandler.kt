/*
 * Pads the item view against system insets. The top inset goes to the three header button
 * containers and the top store name. The bottom inset goes to the main button and the
 * nearby-stores view.
 */
package app.itemview.handlers

import app.util.ViewUtils
import base.BaseActivity
import com.app.tgtg.activities.itemview.ItemViewActivity
import androidx.core.view.updatePadding

/** Insets handler for item view activity */
class ItemViewInsetsHandler(private val activity: ItemViewActivity) : (BaseActivity.Insets) -> Unit {
	override fun invoke(insets: BaseActivity.Insets) {
		with(activity) {
			// updatePadding leaves the other sides unchanged.
			binding.ibBackContainer.updatePadding(top = insets.top)
			binding.ibFavoriteContainer.updatePadding(top = insets.top)
			binding.ibShareContainer.updatePadding(top = insets.top)
			binding.tvStoreNameTop.updatePadding(top = insets.top)
			ViewUtils.handleBottomPadding(binding.btnPositive, insets.bottom)
			ViewUtils.handleBottomPadding(binding.nearByStoresSubView, insets.bottom)
		}
	}
}
