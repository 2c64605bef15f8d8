package app.dialogs

import android.view.View
import android.view.ViewTreeObserver

/**
 * Runs once, after the order-rating sheet's next layout: records the sheet's height as its base
 * height, then runs [onEnd].
 */
class GlobalLayoutListener(
    private val view: View,
    private val dialog: OrderRatingDialog,
    private val onEnd: () -> Unit
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        dialog.baseHeight = dialog.binding.root.height
        onEnd()
    }
}
