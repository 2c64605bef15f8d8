/*
 * Tour step for an onboarding tooltip tied to a discover step and an anchor view; show does
 * nothing, and the PopupWindow is assigned by callers and read by the click listeners to dismiss
 * it.
 */
package app.onboarding

import android.view.View
import android.widget.PopupWindow
import app.discover.DiscoverStep
import databinding.ActivityMainBinding

class TooltipPopup(val step: DiscoverStep, val anchorView: View) : TourStep() {

    private val priority = PopupPriority.ONBOARDING_TOOLTIP.priority
    private var enabled = true
    var tooltipWindow: PopupWindow? = null

    override fun show(binding: ActivityMainBinding?) {

    }

    override fun hide(binding: ActivityMainBinding?) {
        tooltipWindow?.dismiss()
        // A null binding throws here, after the window has already been dismissed.
        binding!!.onboardingTooltipContainer.visibility = View.GONE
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
