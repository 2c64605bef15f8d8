/*
 * One-shot layout listener that stores the feedback sheet's root height as contentHeight on first
 * layout, then runs the callback.
 */
package app.dialogs

import android.view.View
import android.view.ViewTreeObserver

class DelayedLayoutListener(
    val view: View,
    val dialog: FeedbackBottomSheetDialog,
    val callback: () -> Unit
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        dialog.contentHeight = dialog.binding.root.height
        callback()
    }
}
