/*
 * Resolves the fragment for the current tab and opens order screens from the main activity.
 * currentTab lives in the companion object, so every navigator instance reads and writes one
 * shared value. getCurrentFragment looks up a fragment tagged with that tab's name. If none is
 * found, it reports a NullPointerException listing the added fragments, then asks the activity to
 * navigate to the tab and returns that result. Both open methods start an activity for result and
 * apply the same right-to-left slide animation.
 */
package app.main.callbacks

import android.content.Intent
import app.util.MainTab
import app.util.ViewUtils
import com.app.tgtg.R
import com.app.tgtg.activities.main.MainActivity
import com.app.tgtg.activities.orderview.OrderActivity
import com.app.tgtg.activities.tabmorestuff.orderList.OrderListActivity
import com.app.tgtg.model.remote.Order
import tabs.TabFragment

class MainNavigator(val activity: MainActivity) {

	companion object {
		@JvmField
		var currentTab: MainTab = MainTab.DISCOVER
	}

	fun getCurrentFragment(): TabFragment{
		var fragment = activity.supportFragmentManager.findFragmentByTag(currentTab.name) as TabFragment?

		if(fragment == null) {
			val allAdded = activity.supportFragmentManager.fragments
			val available = StringBuilder()
			for (addedFragment in allAdded) {
				available.append(addedFragment.toString())
				available.append("\n")
			}
			// The exception is only reported, not thrown, so the caller still receives a fragment
			// from the navigation fallback below.
			ViewUtils.reportException(
				NullPointerException(
					String.format(
						"MainNavigator.getCurrentFragment() gave a null fragment with tag %s while these fragments were available {\n%s\n}",
						currentTab.name,
						available.toString()
					)
				)
			)

			// Utility to avoid null fragment crash
			fragment = activity.navigateToDestination(currentTab)
		}

		return fragment
	}

	fun openOrderList() {
		activity.startActivityForResult(Intent(activity, OrderListActivity::class.java), 1000)
		// overridePendingTransition is called right after the start call so the slide applies to
		// that transition.
		activity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
	}

	fun openOrder(order: Order) {
		val intent = Intent(activity, OrderActivity::class.java)
		intent.putExtra("ORDERID", order.orderId)
		activity.startActivityForResult(intent, 333)
		activity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
	}
}
