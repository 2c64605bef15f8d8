/*
 * Hides the order screen's bottom sheet when run, and the kind value picks how it does so.
 */
package app.orderview.support

import com.app.tgtg.activities.orderview.OrderActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior

class OrderActivityBottomSheetTask(
    private val activity: OrderActivity,
    private val kind: Int
) : Runnable {

    override fun run() {
        val activity = this.activity
        when (this.kind) {
            0 -> {
                // Kind 0 makes the sheet hideable first, because a BottomSheetBehavior that is not
                // hideable will not accept STATE_HIDDEN.
                activity.bottomSheetBehavior.isHideable = true
                activity.bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
                return
            }
            else -> {
                // Every kind other than 0 delegates to the activity's own hideBottomSheet.
                activity.hideBottomSheet()
                return
            }
        }
    }
}
