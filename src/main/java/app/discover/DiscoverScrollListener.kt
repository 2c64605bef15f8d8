package app.discover

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ListItem
import app.discover.search.LoadingMoreItem
import app.util.ViewUtils
import itemadapters.FooterItemAdapter

/**
 * Pages the search results: when the list is scrolled near its end and the last page asked for
 * has arrived, the next page is asked for, with a loading row in [footerAdapter] meanwhile.
 */
class DiscoverScrollListener(
    private val fragment: SearchFragment,
    private val footerAdapter: FooterItemAdapter<ListItem>,
) : RecyclerView.OnScrollListener() {

    /** The number of rows when the last page was asked for. */
    var previousTotal = 0

    /** True from asking for a page until its rows arrive. */
    var loading = true

    /** The last page asked for; pages count from 1. */
    var currentPage = 1

    /** The list's scroll state (RecyclerView.SCROLL_STATE_*). */
    var scrollState = RecyclerView.SCROLL_STATE_IDLE

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        scrollState = newState
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val total = manager.itemCount
        if (loading && total > previousTotal) {
            loading = false
            previousTotal = total
        }
        if (!loading && !fragment.searchViewModel.isEndOfList &&
            manager.findLastVisibleItemPosition() + VISIBLE_THRESHOLD >= total
        ) {
            currentPage++
            loading = true
            footerAdapter.add(LoadingMoreItem())
            loadPage(currentPage)
        }
    }

    /** Asks for [page] of the results within the user's radius. */
    fun loadPage(page: Int) {
        fragment.page = page
        fragment.searchViewModel.fetchListItems(ViewUtils.searchRadius(), page, PAGE_SIZE)
    }

    companion object {
        /** Rows per page. */
        const val PAGE_SIZE = 20

        /** How many rows before the end the next page is asked for. */
        private const val VISIBLE_THRESHOLD = 5
    }
}
