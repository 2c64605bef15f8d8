package app.itemview.handlers

import com.app.tgtg.activities.itemview.ItemViewActivity

/** Updates the header state of the item view activity without the immediate mode */
class HeaderUpdateAction(private val activity: ItemViewActivity) : () -> Unit {
	/**
	 * Non-immediate, unlike the once-layout listener, which forces an immediate header update.
	 */
	override fun invoke() = activity.updateHeaderState(immediate = false)
}
