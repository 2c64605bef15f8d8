package app.onboarding

import android.widget.PopupWindow
import databinding.ActivityMainBinding

/**
 * A step of the popup series whose popup window is shown elsewhere: it keeps its [priority] and
 * whether it is active, and hides its window.
 */
abstract class PopupWindowStep(private val priority: Int) : TourStep() {

    private var enabled = true
    var popupWindow: PopupWindow? = null

    override fun show(binding: ActivityMainBinding?) {
    }

    /**
     * Dismisses only a window that is set and currently showing.
     */
    override fun hide(binding: ActivityMainBinding?) {
        if (popupWindow?.isShowing == true) {
            popupWindow?.dismiss()
        }
    }

    override fun getPriority(): Int = priority

    override fun isActive(): Boolean = enabled

    override fun isSkippable(): Boolean = false

    override fun deactivate() {
        enabled = false
    }
}
