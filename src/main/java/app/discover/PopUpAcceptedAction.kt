package app.discover

import app.analytics.AnalyticsEvent
import com.app.tgtg.activities.main.MainActivity

/**
 * mainActivity may be null; then only the analytics event and the onboarding step are updated.
 */
class PopUpAcceptedAction(private val mainActivity: MainActivity?, private val fragment: DiscoverFragment): ()->Unit {
    override fun invoke() {
        mainActivity?.let {
            it.setTopViewVisible(false)
        }
        with(fragment) {
            discoverViewModel.analytics.logEventWithProperty(AnalyticsEvent.ACTION_POP_UP, "Accepted", true)
            // The same step is queued as a tooltip and saved in the settings store.
            DiscoverStep.STEP_ONE.let {
                mainActivity?.enqueueOnboardingTooltip(it, null)
                setOnboardingStep(it)
            }
        }
    }
}
