package app.discover

/**
 * Opens the DiscoverFragment's filters sheet each time it is invoked.
 */
class FilterRefreshAction(val fragment: DiscoverFragment) : () -> Unit {
    override fun invoke() {
        fragment.showFiltersSheet()
    }
}
