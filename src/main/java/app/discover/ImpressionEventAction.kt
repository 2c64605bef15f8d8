package app.discover

import app.analytics.Impression

/**
 * Passes each impression it receives to the discover view model's impression tracker.
 */
class ImpressionEventAction(val fragment: DiscoverFragment) : (Impression) -> Unit {
    override fun invoke(impression: Impression) {
        fragment.discoverViewModel.impressionTracker.track(impression)
    }
}
