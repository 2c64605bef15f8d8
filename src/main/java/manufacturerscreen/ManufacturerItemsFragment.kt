/*
 * Shows a list of manufacturer items that loads page by page, and opens an item's details on tap.
 * The activity-scoped view model is where the state is shared. `fetch` writes `currentPage` before
 * asking for a page, and the items observer compares that page with `firstPage` when it hands rows
 * to the adapter. Scrolling down to within `NEXT_PAGE_DISTANCE` rows of the end asks for the next
 * page, unless a load is running or the end is reached. Errors mark the adapter as failed and show
 * the error text only while the list is empty. Every scroll callback also reports impressions
 * through `refreshImpressions`.
 */
package manufacturerscreen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import app.analytics.ImpressionSource
import app.helpers.AppHelpers
import app.util.ImpressionHelper
import com.app.tgtg.R
import com.app.tgtg.activities.main.fragments.manufacturers.ManufacturerLayoutManager
import com.app.tgtg.activities.main.fragments.manufacturers.FragmentManufacturerViewModel
import com.app.tgtg.model.remote.item.response.Item
import errors.ApiError
import manufacturers.PagingManufacturerAdapter

/**
 * The list of manufacturer items (parcels), fetched page by page as the user scrolls; a tap opens
 * an item's parcel details. The items first seen are reported as impressions.
 */
class ManufacturerItemsFragment : Fragment() {

    /**
     * Scoped to the activity, so `currentPage`, `firstPage`, `loadingMore` and `endReached` live
     * in the view model and are shared with the activity's other users of it, not with this view.
     */
    val viewModel: FragmentManufacturerViewModel by activityViewModels()

    /** Set until the first layout that shows rows has reported impressions. */
    var isAutoLoad = true

    /**
     * Set in `onViewCreated` just before `layoutManager`; `refreshImpressions` checks it before
     * touching either one.
     */
    lateinit var adapter: PagingManufacturerAdapter
    lateinit var layoutManager: ManufacturerLayoutManager
    private val impressionHelper = ImpressionHelper()
    private var errorView: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.manufacturer_items, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        errorView = view.findViewById(R.id.tvManufacturerError)
        val list = view.findViewById<RecyclerView>(R.id.rvManufacturerItems)
        // The second callback asks for `viewModel.currentPage` again rather than the next page, so
        // it repeats the request that was last made.
        adapter = PagingManufacturerAdapter(::openItem) { fetch(viewModel.currentPage) }
        layoutManager = ManufacturerLayoutManager(this)
        list.layoutManager = layoutManager
        list.adapter = adapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                refreshImpressions(this@ManufacturerItemsFragment)
                // Example with `NEXT_PAGE_DISTANCE` 5 and 20 rows: the last visible position must
                // be at least 15, so seeing row 15 or later counts as near the end.
                val nearEnd = layoutManager.findLastVisibleItemPosition() >= adapter.items.size - NEXT_PAGE_DISTANCE
                // Only downward scrolls (`dy > 0`) fetch. The `loadingMore` and `endReached` flags
                // keep repeated scroll events from asking for the same or a missing page.
                if (dy > 0 && nearEnd && !viewModel.loadingMore && !viewModel.endReached) fetch(viewModel.currentPage + 1)
            }
        })
        // A resource whose content is already handled gives null here, and the observer returns
        // without adding rows.
        viewModel.itemsState.observe(viewLifecycleOwner) { resource ->
            val rows = resource.getContentIfNotHandled() ?: return@observe
            errorView?.visibility = View.GONE
            // The second argument is true only when the page that just arrived is `firstPage`, as
            // `fetch` recorded in `currentPage` before the request.
            adapter.addPage(rows, viewModel.currentPage == viewModel.firstPage)
        }
        viewModel.errorState.observe(viewLifecycleOwner) { resource ->
            val error = resource.getContentIfNotHandled() ?: return@observe
            adapter.failed()
            // When rows are already listed the error text stays hidden, and only the adapter's
            // `failed()` state marks the failure.
            errorView?.visibility = if (adapter.items.isEmpty()) View.VISIBLE else View.GONE
            // `ApiError.NoConnection` gets its own message; every other error shares the generic
            // one.
            errorView?.setText(if (error == ApiError.NoConnection) R.string.manufacturer_no_connection else R.string.manufacturer_error)
        }
        // The first page is requested only when the adapter holds no rows, so paging starts once
        // per empty list.
        if (adapter.items.isEmpty()) fetch(viewModel.firstPage)
    }

    private fun fetch(page: Int) {
        // This must be written before the request: the observers read `currentPage` when the
        // result comes back to decide whether it is the first page.
        viewModel.currentPage = page
        viewModel.fetchListItems(page, adapter)
    }

    private fun openItem(item: Item) {
        // An item without an id opens nothing.
        val itemId = item.information.itemId ?: return
        AppHelpers.openItemDetails(requireActivity(), itemId, null, "MANUFACTURER", openedFrom = "Manufacturer_List")
    }

    companion object {
        /** How many rows before the end the next page is fetched. */
        private const val NEXT_PAGE_DISTANCE = 5

        /** Reports the items now on screen that were not reported yet. */
        @JvmStatic
        fun refreshImpressions(fragment: ManufacturerItemsFragment) {
            // `refreshImpressions` is static and can be called before the view exists. `adapter`
            // and `layoutManager` are set one after the other, so this one check covers both.
            if (!fragment::adapter.isInitialized) return
            // `impressionHelper` receives the listed items and the layout manager. Each impression
            // it produces is sent through the view model's event repository with the
            // manufacturer-list source.
            fragment.impressionHelper.trackImpressions(
                fragment.adapter.items.map { it.item },
                fragment.layoutManager,
                ImpressionSource.MANUFACTURER_LIST
            ) { impression -> fragment.viewModel.eventRepository.sendEvent(impression) }
        }
    }
}
