/*
 * After one layout pass, works out the rating sheet's expanded height from its base height and the
 * given views. It then animates from the base height to that value and passes along an action that
 * hides the views.
 */
package app.dialogs

import android.view.View
import android.view.ViewTreeObserver
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.util.ViewUtils

class SheetGlobalLayoutListener(
    val peekHeight: Int,
    val layoutView: CoordinatorLayout,
    val fragment: OrderRatingDialog,
    val views: List<View>
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val view: View?
        view = this.layoutView
        // Unregistering keeps the height from being recomputed and the animation from restarting
        // on later layouts.
        view!!.viewTreeObserver.removeOnGlobalLayoutListener(this)

        val totalHeight = ViewUtils.totalHeight(this.views)
        val baseHeight = this.fragment.baseHeight + totalHeight
        val peekHeight = this.peekHeight
        // Never expand to less than the peek height
        val finalHeight = if (baseHeight < peekHeight) peekHeight else baseHeight

        // Example: base 300 plus views 100 gives 400, which is under a peek of 500, so 500 plus 24
        // dp in pixels is stored.
        val value = ViewUtils.dpToPx(24) + finalHeight
        this.fragment.expandedHeight = value.toInt()

        OrderRatingDialog.animateHeight(
            this.fragment,
            this.fragment.baseHeight,
            this.fragment.expandedHeight,
            ClearViewsAction(this.views)
        )
    }
}
