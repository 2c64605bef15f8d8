package app.itemview.handlers

import androidx.constraintlayout.motion.widget.MotionLayout
import com.app.tgtg.R
import com.app.tgtg.activities.itemview.ItemViewActivity

/** Transition completion handler for the item view activity's motion layout */
class ItemViewLayoutChangeHandler(private val activity: ItemViewActivity) : (MotionLayout, Int, Int) -> Unit {
	override fun invoke(layout: MotionLayout, currentId: Int, previousId: Int) {
		// Only a transition back to the start (cover unfolded) acts; the title is hidden only when
		// both view-model flags hold.
		if (currentId == R.id.start) {
			if ((activity.viewModel.notDueSoon && activity.viewModel.hasBeenShown)) {
				activity.updateTitleVisibility(false)
			}

			activity.binding.toolbar.elevation = 0f
		}
	}
}
