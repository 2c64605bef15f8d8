package app.discover

import android.view.View

/**
 * Leaves search, then shows the given filter dot only while the fragment has filters.
 */
class FilterDotVisibilityAction(val fragment: DiscoverFragment) : (View) -> Unit {
    override fun invoke(filterDot: View) {
        fragment.leaveSearch()

        filterDot.visibility = if (fragment.hasFilters) View.VISIBLE else View.GONE
    }
}
