/*
 * Runs once after the icon row's first layout. It unregisters itself, then checks whether both the
 * first and the last icon have a visible area. If either one is clipped, it replaces the row's
 * children with one icon view for each resource id, and each view gets an equal layout weight.
 */
package app.ui.clicklisteners

import android.graphics.Rect
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import app.dialogs.PaymentOptionIconView
import payment.EmbeddedPaymentFragment

class IconLayoutListener(
    private val layout: LinearLayout,
    private val fragment: EmbeddedPaymentFragment,
    private val iconResIds: HashSet<Int>
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Unregisters before anything else, so the views added below cannot call this listener
        // again on later layout passes.
        layout.viewTreeObserver
            .removeOnGlobalLayoutListener(this)
        val displayMetrics = DisplayMetrics()
        fragment.requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)

        val firstRect: Rect = Rect()
        val lastRect: Rect = Rect()
        // Needs at least one child: on an empty row getChildAt returns null, and the non-null View
        // declaration then throws.
        val firstChild: View = fragment.binding!!.iconLayout.getChildAt(0)
        val lastChild: View =
            fragment.binding!!.iconLayout.getChildAt(fragment.binding!!.iconLayout.childCount - 1)
        // Rebuild the icons with weighted params when they don't all fit on screen
        if (!firstChild.getLocalVisibleRect(firstRect) || !lastChild.getLocalVisibleRect(lastRect)) {
            fragment.binding!!.iconLayout.removeAllViews()
            // Icons follow HashSet iteration order, not insertion order, and each resource id
            // appears only once.
            for (res in iconResIds) {
                val view =
                    PaymentOptionIconView(res, fragment.requireActivity())
                // Each icon gets weight 1, so N icons split the row's remaining space equally;
                // with 4 icons, each gets a quarter.
                val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    1f,
                )
                view.setLayoutParams(params)
                fragment.binding!!.iconLayout.addView(view)
            }
        }
    }
}
