/*
 * Counts down to the start of collection and, when it finishes, lets the user collect. Its
 * per-second tick does nothing. On finish it enables swiping and the tap-to-collect button. It
 * wires that button to collect the order or, for charity orders, to ask who is collecting. Unless
 * the order's collection time changed, it then replaces the countdown with the collected view.
 */
package app.orderview.support

import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import com.app.tgtg.R
import com.app.tgtg.activities.orderview.OrderActivity
import com.app.tgtg.model.remote.Order
import extensions.setOnSafeClickListener

class CollectionCountdownTimer(millisInFuture: Long, private val activity: OrderActivity, private val order: Order) : CountDownTimer(millisInFuture, 1000) {

    override fun onTick(millisUntilFinished: Long) {
    }

    override fun onFinish() {
        activity.swipeEnabled = true
        activity.findViewById<Button>(R.id.tapToCollectBtn).isEnabled = true
        // This is the same charity split as TapToCollectToggleAction.
        setOnSafeClickListener(activity.findViewById<Button>(R.id.tapToCollectBtn)) {
            if (!activity.viewModel.isCharityOrder()) {
                activity.collectOrder()
            }
            else {
                activity.showWhoIsCollectingPopup()
            }
        }
        if (!order.hasCollectionTimeChanged) {
            val adapter = activity.listAdapter
            // Fade the countdown out once collection opens
            adapter.binding.let {
                if (it.collectedView.visibility != View.VISIBLE) {
                    it.countdownTitle.animate().alpha(0f).setDuration(300)
                    it.countdownValue.animate().alpha(0f).setDuration(300)
                    // The steps are posted to the main looper: a 300 ms fade, the countdown views
                    // removed at 600 ms, then the collected view shown at 900 ms.
                    Handler(Looper.getMainLooper()).postDelayed(
                        {
                            // Visibility is checked again because the collected view may have
                            // appeared during the 600 ms wait.
                            adapter.binding.let { binding ->
                                if (binding.collectedView.visibility != View.VISIBLE) {
                                    binding.countdownTitle.visibility = View.GONE
                                    binding.countdownValue.visibility = View.GONE
                                }
                            }
                        }, 2 * 300L)
                    Handler(Looper.getMainLooper()).postDelayed(
                        {
                            adapter.binding.collectedView.visibility = View.VISIBLE
                        }, 3 * 300L)
                }
            }
        }
    }
}
