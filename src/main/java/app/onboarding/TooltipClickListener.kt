package app.onboarding

import android.view.View
import com.braze.models.cards.Card
import com.braze.ui.actions.UriAction
import com.braze.ui.contentcards.view.BaseContentCardView
import databinding.ActivityMainBinding

// Shared click handler: variant 0 closes the onboarding tooltip, any other variant forwards to the content card view
class TooltipClickListener(
        private val variant: Int,
        private val first: Any?,
        private val second: Any?,
        private val third: Any?
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (variant) {
            0 -> {
                val tooltip = first as TooltipPopup
                val binding = second as ActivityMainBinding
                val clickListener = third as OnboardingListener
                // The container is hidden and the window dismissed before onClose runs.
                binding.onboardingTooltipContainer.visibility = View.GONE
                tooltip.tooltipWindow?.dismiss()
                clickListener.onClose()
            }
            else -> BaseContentCardView.a(first as BaseContentCardView, second as Card, third as UriAction, v)
        }
    }
}
