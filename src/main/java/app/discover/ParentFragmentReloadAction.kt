package app.discover

/**
 * Opens the filters sheet on the parent, which must be a DiscoverFragment.
 */
class ParentFragmentReloadAction(val fragment: SearchFragment) : () -> Unit {
    override fun invoke() {
        (fragment.parentFragment as DiscoverFragment).showFiltersSheet()
    }
}
