/*
 * Click handler for a view: orders that are not for charity are collected at once, while charity
 * orders first open the who-is-collecting popup.
 */
package app.orderview.support

import android.view.View
import com.app.tgtg.activities.orderview.OrderActivity

class TapToCollectToggleAction(private val activity: OrderActivity) : (View) -> Unit {
    override fun invoke(it: View) {
        if (!activity.viewModel.isCharityOrder()) {
            activity.collectOrder()
        }
        else {
            activity.showWhoIsCollectingPopup()
        }
    }
}
