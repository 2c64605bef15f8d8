package app.onboarding

import android.widget.PopupWindow
import databinding.ActivityMainBinding

/**
 * Priority 4: several orders were cancelled or changed state.
 */
class PopupStepFour : TourStep() {

    private val priority = 4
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
