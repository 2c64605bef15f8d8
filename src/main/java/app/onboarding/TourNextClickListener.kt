/*
 * On click dismisses the tooltip window, if any, then reports the step to the listener's onNext.
 */
package app.onboarding

import android.view.View
import app.discover.DiscoverStep

class TourNextClickListener(
        private val tooltip: TooltipPopup,
        clickListener: OnboardingListener,
        private val step: DiscoverStep
) : View.OnClickListener {

    private val clickListener: OnboardingListener = clickListener

    override fun onClick(v: View?) {
        tooltip.tooltipWindow?.dismiss()
        clickListener.onNext(step)
    }
}
