/*
 * Acts as an animation callback that makes the activity's order bottom sheet visible when invoked;
 * the Animation passed in is not read.
 */
package app.orderview.support

import android.view.View
import android.view.animation.Animation
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.app.tgtg.R
import com.app.tgtg.activities.orderview.OrderActivity

class ShowBottomSheetAction(private val activity: OrderActivity) : (Animation) -> Unit {
    override fun invoke(it: Animation) {
        activity.findViewById<CoordinatorLayout>(R.id.orderBottomSheet).visibility = View.VISIBLE
    }
}
