package app.discover

/**
 * Restarts the search by calling the fragment's resetSearch when invoked.
 */
class DiscoverRetryAction(val fragment: SearchFragment) : () -> Unit {
    override fun invoke() {
        fragment.resetSearch()
    }
}
