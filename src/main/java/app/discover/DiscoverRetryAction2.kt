package app.discover

/**
 * Same as DiscoverRetryAction: restarts the search on the fragment.
 */
class DiscoverRetryAction2(val fragment: SearchFragment) : () -> Unit {
    override fun invoke() {
        fragment.resetSearch()
    }
}
