package app.discover

/**
 * Makes the parent DiscoverFragment leave search, and the cast requires that parent type.
 */
class ParentFragmentEditAction(val fragment: SearchFragment) : () -> Unit {
    override fun invoke() {
        (fragment.parentFragment as DiscoverFragment).leaveSearch()
    }
}
