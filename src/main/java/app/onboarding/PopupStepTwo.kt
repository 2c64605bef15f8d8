package app.onboarding

import android.widget.PopupWindow
import databinding.ActivityMainBinding

/**
 * Priority 2: the pickup times of several orders changed.
 */
class PopupStepTwo : TourStep() {

    private val priority = 2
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

    override fun getPriority(): Int {
        return priority
    }

    override fun isActive(): Boolean {
        return enabled
    }

    override fun isSkippable(): Boolean {
        return false
    }

    override fun deactivate() {
        enabled = false
    }

}
