/*
 * Tour step whose show does nothing and whose hide sets the popup container GONE, which needs a
 * non-null binding; it is never skippable and stays active until deactivate.
 */
package app.onboarding

import android.view.View
import databinding.ActivityMainBinding

class HidingPopup : TourStep() {

    private val priority = PopupPriority.HIDING.priority
    private var enabled = true

    override fun show(binding: ActivityMainBinding?) {

    }

    override fun hide(binding: ActivityMainBinding?) {
        binding!!.popupContainer.root.visibility = View.GONE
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
