package app.itemview.handlers

import app.util.ViewUtils
import base.BaseActivity
import com.app.tgtg.activities.itemview.ItemViewActivity
import extensions.applyPadding

/** Insets handler for item view activity */
class ItemViewInsetsHandler(private val activity: ItemViewActivity) : (BaseActivity.Insets) -> Unit {
	override fun invoke(insets: BaseActivity.Insets) {
		with(activity) {
			// The top inset pads the four header views. The bottom inset goes only to the positive
			// button and the nearby-stores view.
			binding.ibBackContainer.applyPadding(top = insets.top)
			binding.ibFavoriteContainer.applyPadding(top = insets.top)
			binding.ibShareContainer.applyPadding(top = insets.top)
			binding.tvStoreNameTop.applyPadding(top = insets.top)
			ViewUtils.handleBottomPadding(binding.btnPositive, insets.bottom)
			ViewUtils.handleBottomPadding(binding.nearByStoresSubView, insets.bottom)
		}
	}
}
