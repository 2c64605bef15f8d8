package app.discover

import app.analytics.Impression

/**
 * Sends each impression of a search result through the search view model.
 */
class ImpressionSender(private val fragment: SearchFragment) : (Impression) -> Unit {
    override fun invoke(impression: Impression) {
        fragment.searchViewModel.trackImpression(impression)
    }
}
