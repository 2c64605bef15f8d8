/*
 * Shows the outcome of a search load in SearchFragment, and the shared flag `state` picks the
 * path. When the flag is set, an error tied to the stored filters is shown and the view model gets
 * state 4. Otherwise the adapter is refilled, the list and top bar are shown, the footer and error
 * view are cleared, and the state becomes 2 or 1 depending on the list size.
 */
package app.discover

import android.view.View
import app.discover.search.NoStoresItem
import app.discover.search.QuickTipItem
import errors.ApiError
import com.app.tgtg.R
import app.adapter.ListItem
import java.util.Arrays
import kotlin.jvm.internal.Ref

class BucketListUpdateAction(val state: Ref.BooleanRef, val fragment: SearchFragment) : (ArrayList<out Any>) -> Unit {
    override fun invoke(list: ArrayList<out Any>) {
        if (state.element) {
            val filters = fragment.filtersViewModel.filtersRepository.storedFilters
            // The user-search check comes first, so filters that match both cases get the
            // open-filters error.
            when {

                // The error's action opens the filters sheet on the parent DiscoverFragment. In
                // the merchant case below, the action leaves search instead.
                filters.isUserSearch() ->
                    SearchFragment.showSearchError(
                        fragment,
                        ApiError.OpenFilters(
                            ParentFragmentReloadAction(fragment)
                        )
                    )
                filters.isMerchantSearch() -> SearchFragment.showSearchError(
                    fragment,
                    ApiError.LeaveSearch(
                        ParentFragmentEditAction(fragment)
                    )
                )

                else -> SearchFragment.showSearchError(fragment, ApiError.Generic)
            }
            fragment.searchViewModel.updateState(4)
        } else {
            fragment.searchAdapter.clearItems()

            when (fragment.page) {

                1 -> {
                    fragment.searchAdapter.clearItems()
                    // An empty first page shows a single no-stores placeholder in place of
                    // results.
                    if (list.isEmpty()) {
                        fragment.searchAdapter.set(
                            Arrays.asList(
                                NoStoresItem(
                                    fragment.getString(R.string.discover_search_no_stores_title),
                                    fragment.getString(R.string.discover_search_no_stores_description)
                                )
                            )
                        )
                    } else {
                        // Only ListItem elements are added, and anything else in the list is
                        // dropped.
                        fragment.searchAdapter.add(list.filterIsInstance<ListItem>())

                        // With 7 results, the tip goes in at index min(4, 7) = 4, as the fifth
                        // row. With 4 results, no tip is added.
                        if (list.size >= 5) {
                            fragment.searchAdapter.add(
                                Math.min(4, list.size),
                                QuickTipItem(
                                    fragment.getString(R.string.item_list_favorite_quicktip),
                                    R.drawable.gfx_heart_icon_small
                                )
                            )
                        }

                    }
                }
                else -> fragment.searchAdapter.add(list.filterIsInstance<ListItem>())

            }

            fragment.binding!!.rvListItems.visibility = View.VISIBLE
            fragment.binding!!.topBar.visibility = View.VISIBLE


            fragment.footerAdapter.clear()

            fragment.binding!!.errorView.visibility = View.GONE
            // A list of at most 5 entries gives state 2 and a longer one gives state 1. For
            // example, 5 gives 2 and 6 gives 1.
            fragment.searchViewModel.updateState(if (list.size <= 5) 2 else 1)
        }

    }
}
