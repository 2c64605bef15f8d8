/*
 * Sets the discover state's lastUpdated timestamp back to zero.
 */
package app.discover

class ResetScrollAction(private val fragment: DiscoverFragment): ()->Unit {
    override fun invoke() {
        fragment.discoverViewModel.discoverState.lastUpdated = 0L
    }
}
