/*
 * Back handling, enabled from construction: it leaves an active search first, and otherwise
 * finishes the hosting activity if one is attached.
 */
package app.discover

import androidx.activity.OnBackPressedCallback

class BackPressCallback(private val fragment: DiscoverFragment): OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        with(fragment) {
            if (searchActive) {
                leaveSearch()
            } else {
                activity?.finish()
            }
        }
    }
}
