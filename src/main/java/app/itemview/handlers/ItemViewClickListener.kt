/*
 * Handles two kinds of click, chosen by action. Action 0 defers a non-immediate header update to
 * the root view's queue. Any other action logs a share event and shares the current item's link as
 * plain text through a chooser. It does nothing when no item is loaded.
 */
package app.itemview.handlers

import android.content.Intent
import android.view.View
import app.analytics.AnalyticsEvent
import app.util.ViewUtils
import com.app.tgtg.activities.itemview.ItemViewActivity

/** Click listener for item view activity */
class ItemViewClickListener(private val activity: ItemViewActivity, private val action: Int) : View.OnClickListener {
	override fun onClick(v: View) {
		when (action) {
			// Posting runs the update later on the UI thread, not inside the click callback.
			0 -> activity.binding.rootView.post { HeaderUpdateAction(activity).invoke() }
			else -> activity.viewModel.item.value?.let { item ->
				activity.viewModel.analytics.logEvent(AnalyticsEvent.ACTION_SHARE_ITEM_INITIATED)
				ViewUtils.randomString(48)
				ViewUtils.randomString(10)
				val shareUrl = "https://share.example/item/${item.information.itemId}/"
				val shareIntent = Intent().apply {
					action = Intent.ACTION_SEND
					type = "text/plain"
					putExtra(Intent.EXTRA_TEXT, shareUrl)
					addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
				}

				activity.startActivity(Intent.createChooser(shareIntent, ""))
			}
		}
	}
}
