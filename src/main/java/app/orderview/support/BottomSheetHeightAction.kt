/*
 * When invoked with an Animation, it looks up the activity's order bottom sheet and reads its
 * height, ignoring the animation.
 */
package app.orderview.support

import android.view.animation.Animation
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.app.tgtg.R
import com.app.tgtg.activities.orderview.OrderActivity

class BottomSheetHeightAction(private val activity: OrderActivity) : (Animation) -> Unit {
    override fun invoke(it: Animation) {
        activity.findViewById<CoordinatorLayout>(R.id.orderBottomSheet).height
    }
}
