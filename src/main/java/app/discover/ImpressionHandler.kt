/*
 * Forwards each impression it receives to the discover view model's impression tracker.
 */
package app.discover

import app.analytics.Impression

class ImpressionHandler(private val fragment: DiscoverFragment): (Impression)->Unit {
    override fun invoke(impression: Impression) {
        fragment.discoverViewModel.impressionTracker.track(impression)
    }
}
