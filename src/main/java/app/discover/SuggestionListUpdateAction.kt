package app.discover

import app.discover.search.MaxDistanceItem
import formatting.CurrencyFormatter
import app.adapter.ListItem
import com.app.tgtg.R
import java.util.Arrays

/**
 * Replaces the search list with a max-distance header followed by the suggestions when any arrive.
 * An empty list leaves the adapter as it was.
 */
class SuggestionListUpdateAction(val fragment: SearchFragment) : (ArrayList<out Any>) -> Unit {
    override fun invoke(list: ArrayList<out Any>) {
        if (!list.isEmpty()) {
            // Imperial-unit locales get the `_mi` string formatted with 20, and all others get the
            // `_km` string formatted with 30.
            fragment.searchAdapter.set(Arrays.asList(MaxDistanceItem(if (CurrencyFormatter.usesImperialUnits()) fragment.getString(R.string.discover_search_max_distance_suggestions_mi).format(20)
            else fragment.getString(R.string.discover_search_max_distance_suggestions_km).format(30))))
            // Only ListItem elements are appended after the header.
            fragment.searchAdapter.add(list.filterIsInstance<ListItem>())

        }
    }
}
