/*
 * One-shot layout listener that computes the order rating sheet's target height and starts the
 * height animation.
 */
package app.dialogs

import android.view.View
import android.view.ViewTreeObserver
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.util.ViewUtils

class SheetLayoutListener(
    val commonPadding: Int,
    layout: CoordinatorLayout,
    val owner: OrderRatingDialog,
    val items: List<View>
) : ViewTreeObserver.OnGlobalLayoutListener {
    val view: View = layout

    override fun onGlobalLayout() {
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val itemsHeight = ViewUtils.totalHeight(items)
        val startHeight = owner.startHeight
        // Items' total height plus the start height, raised to commonPadding if lower. Items of
        // 300 with a start of 100 give 400; a sum of 50 with commonPadding 80 gives 80.
        var targetHeight = itemsHeight + startHeight
        if (targetHeight < commonPadding) {
            targetHeight = commonPadding
        }
        owner.targetHeight = targetHeight
        OrderRatingDialog.animateHeight(
            owner,
            startHeight,
            targetHeight,
            SheetHeightAdjuster(items, owner)
        )
    }
}
