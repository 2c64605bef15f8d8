/*
 * Runs one immediate header update after the next global layout, then stops listening.
 */
package app.itemview.handlers

import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.app.tgtg.activities.itemview.ItemViewActivity

/** Global once layout change handler for item view activity */
class ItemViewOnceLayoutListener(private val layout: FrameLayout, private val activity: ItemViewActivity) : ViewTreeObserver.OnGlobalLayoutListener {
	override fun onGlobalLayout() {
		// Removing first keeps later layout passes from repeating the update.
		layout.viewTreeObserver.removeOnGlobalLayoutListener(this)
		activity.updateHeaderState(immediate = true)
	}
}
