package app.orderview.support

import com.app.tgtg.activities.orderview.OrderActivity

class OrderActivityBottomSheetTask(
    private val activity: OrderActivity,
    private val kind: Int
) : Runnable {

    /**
     * Kind 0 sets up bottomSheetBehavior with the two calls below; any other kind hides the sheet
     * through the activity.
     */
    override fun run() {
        val activity = this.activity
        when (this.kind) {
            0 -> {
                activity.bottomSheetBehavior.isHideable = true
                activity.bottomSheetBehavior.state = 5
                return
            }
            else -> {
                activity.hideBottomSheet()
                return
            }
        }
    }
}
