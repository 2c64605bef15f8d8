/*
 * On click dismisses the tooltip window, if any, then reports the step to the listener's onSkip.
 */
package app.onboarding

import android.view.View
import app.discover.DiscoverStep

class TourSkipClickListener(
        private val tooltip: TooltipPopup,
        clickListener: OnboardingListener,
        private val step: DiscoverStep
) : View.OnClickListener {

    private val clickListener: OnboardingListener = clickListener

    override fun onClick(v: View?) {
        tooltip.tooltipWindow?.dismiss()
        clickListener.onSkip(step)
    }
}
