package app.popup

import android.widget.PopupWindow

/**
 * Closes a popup window in two steps: [hide] fades its content out, [dismiss] (posted by
 * DeferredTask kind 10 after the fade) closes the window.
 */
class PopupController(private val window: PopupWindow) {

    fun hide() {
        window.contentView?.animate()?.alpha(0f)?.setDuration(300L)
    }

    fun dismiss() {
        if (window.isShowing) window.dismiss()
    }
}
