/*
 * Shows search results page by page in a list and reports which rows the user sees. onViewCreated
 * builds the adapter and layout manager and wires the click, scroll and first-layout callbacks,
 * then observes the view model. load() asks the view model for the page in [page], and each result
 * arrives through viewModel.filters. A result for page 1 replaces the rows, and any later page is
 * appended. Scrolling near the end raises [page] and loads again. Impressions are tracked after
 * the first layout of a new list and whenever scrolling settles.
 */
package app.browse

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.ImpressionSource
import app.helpers.AppHelpers
import app.util.ImpressionHelper
import app.util.ViewUtils
import com.app.tgtg.R
import com.app.tgtg.activities.main.fragments.browse.ui.BrowseListLayoutManager
import com.app.tgtg.activities.main.fragments.browse.viewmodel.SearchViewModel
import com.app.tgtg.customview.GenericErrorView
import com.app.tgtg.customview.TGTGLoadingView
import searchitems.SearchItemWrapper

/**
 * The browse tab: the items around the user's location, with the user's filters, page by page;
 * a tap opens an item. The first rows shown are reported as impressions once laid out.
 */
class BrowseFragment : Fragment() {

    /** Tells which items the list shows; given by the fragment component. */
    @JvmField
    var impressionHelper: ImpressionHelper = ImpressionHelper()

    private val viewModel: SearchViewModel by viewModels()

    /**
     * The view model is kept in this fragment's store but is built with the activity's default
     * factory.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = requireActivity().defaultViewModelProviderFactory

    /**
     * The 1-based page sent with each fetch. The filters observer reads it to decide between
     * replacing the rows and appending to them.
     */
    private var page = 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.browse_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<RecyclerView>(R.id.browseList)
        val errorView = view.findViewById<GenericErrorView>(R.id.errorView)
        val loadingView = view.findViewById<TGTGLoadingView>(R.id.loadingView)

        val adapter = BrowseListAdapter(requireContext())
        val manager = BrowseListLayoutManager(adapter)
        // Before its first layout the manager has no visible rows, so impressions for a new list
        // wait for this callback.
        adapter.onFirstLayoutListener = { trackImpressions(adapter, manager) }
        // A row with no item or no item id ignores the tap.
        adapter.onItemClick = { row ->
            row.item?.information?.itemId?.let { itemId ->
                AppHelpers.openItemDetails(requireActivity(), itemId, null, "BROWSE", screenName = "Screen_Browse")
            }
        }
        list.layoutManager = manager
        list.adapter = adapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Tracking only when the list comes to rest skips rows that merely flashed past
                // during a fling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) trackImpressions(adapter, manager)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Example: with 20 rows, the next page is due once the last visible position
                // reaches 15.
                val nearEnd = manager.findLastVisibleItemPosition() >= adapter.itemCount - 5
                // onScrolled fires many times per gesture, so without the loading check [page]
                // would climb several times before one fetch returns. A null loading state counts
                // as not loading.
                if (nearEnd && viewModel.loadingState.value != true && !viewModel.isEndOfList) {
                    page++
                    load()
                }
            }
        })

        // The full-screen spinner shows only while the list is still empty, so later pages load
        // with the rows left visible.
        viewModel.loadingState.observe(viewLifecycleOwner) {
            loadingView.visibility = if (it && adapter.itemCount == 0) View.VISIBLE else View.GONE
        }
        viewModel.searchError.observe(viewLifecycleOwner) { errorView.showError(it) }
        viewModel.filters.observe(viewLifecycleOwner) { rows ->
            errorView.visibility = View.GONE
            // Resetting awaitingFirstLayout makes the first-layout callback fire again for the
            // replaced list.
            if (page == 1) {
                adapter.items.clear()
                adapter.awaitingFirstLayout = true
            }
            // Rows of any type other than SearchItemWrapper are dropped.
            adapter.items.addAll(rows.filterIsInstance<SearchItemWrapper>())
            adapter.notifyDataSetChanged()
        }
        load()
    }

    private fun load() {
        viewModel.fetchListItems(
            ViewUtils.searchRadius(),
            page,
            PAGE_SIZE
        )
    }

    /**
     * The items are passed in adapter order so that their indexes match the manager's positions.
     * Each impression is forwarded to the view model.
     */
    private fun trackImpressions(adapter: BrowseListAdapter, manager: LinearLayoutManager) {
        impressionHelper.trackImpressions(
            adapter.items.map { it.item },
            manager,
            ImpressionSource.SEARCH_LIST,
            onImpression = { viewModel.trackImpression(it) }
        )
    }

    companion object {
        private const val PAGE_SIZE = 20
    }
}
