/*
 * Click listener that receives its tooltip, binding and onboarding listener as untyped arguments
 * and casts them when clicked.
 */
package app.onboarding

import android.view.View
import databinding.ActivityMainBinding

// Click handler of the onboarding tooltip: variant 0 closes it
class TooltipClickListener(
        private val variant: Int,
        private val first: Any?,
        private val second: Any?,
        private val third: Any?
) : View.OnClickListener {

    /**
     * Any variant other than 0 does nothing; for 0, arguments of the wrong type make the casts
     * below throw before anything is hidden.
     */
    override fun onClick(v: View?) {
        when (variant) {
            0 -> {
                val tooltip = first as TooltipPopup
                val binding = second as ActivityMainBinding
                val clickListener = third as OnboardingListener
                binding.onboardingTooltipContainer.visibility = View.GONE
                tooltip.tooltipWindow?.dismiss()
                clickListener.onClose()
            }
        }
    }
}
