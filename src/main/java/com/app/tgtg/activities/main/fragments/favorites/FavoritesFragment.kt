/*
 * Shows the user's favourites in a RecyclerView fed by a view model, wiring views to the model's
 * LiveData and sending taps and scrolls back to it. Scrolling near the end of the list asks the
 * model for the next page. Each page event replaces the whole adapter content. A global-layout
 * listener notices when the tab becomes visible and triggers refresh. The listener and the
 * wasShown flag belong to the current view and are reset in onDestroyView.
 */
package com.app.tgtg.activities.main.fragments.favorites

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.discover.subitems.SubItemAdapter
import app.helpers.AppHelpers
import com.app.tgtg.R
import com.app.tgtg.customview.GenericErrorView
import com.app.tgtg.customview.TGTGLoadingView
import com.app.tgtg.model.remote.item.response.Item

/**
 * The favourites tab: the user's favourite items from the server, 50 a page and up to 10 pages,
 * loaded again whenever the tab comes into view. A tap opens an item; the heart removes it.
 */
class FavoritesFragment : Fragment() {

    private val viewModel: FragmentFavoritesViewModel by viewModels()

    /**
     * The factory comes from the activity, so the viewModels() delegate builds the model with
     * whatever factory the activity supplies.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = requireActivity().defaultViewModelProviderFactory

    /**
     * Whether the view was visible at the previous layout pass; refresh runs only when this
     * changes from false to true.
     */
    private var wasShown = false
    /**
     * Kept so that exactly this listener instance can be removed in onDestroyView.
     */
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.favorites_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<RecyclerView>(R.id.favoritesList)
        val emptyText = view.findViewById<TextView>(R.id.emptyText)
        val errorView = view.findViewById<GenericErrorView>(R.id.errorView)
        val loadingView = view.findViewById<TGTGLoadingView>(R.id.loadingView)

        val manager = LinearLayoutManager(requireContext())
        val adapter = SubItemAdapter(SubItemAdapter.CARD, FILLER_TYPE).apply {
            onItemClick = { subItem, _ ->
                (subItem.item as? Item)?.information?.itemId?.let { itemId ->
                    AppHelpers.openItemDetails(requireActivity(), itemId, null, "FAVORITES", SubItemAdapter.CARD, fillerType = FILLER_TYPE)
                }
            }
            onFavorite = { viewModel.updateFavorite(it.item) }
        }
        list.layoutManager = manager
        list.adapter = adapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // With 50 rows, this fires once the last visible position reaches 45, and then on
                // every further scroll event rather than once; with an empty adapter the threshold
                // is -5, so any scroll qualifies.
                if (manager.findLastVisibleItemPosition() >= adapter.itemCount - 5) viewModel.loadNextPage()
            }
        })

        viewModel.loadMoreLoading.observe(viewLifecycleOwner) {
            // The full-screen loader appears only while nothing is listed yet; loading a further
            // page under existing rows keeps it hidden.
            loadingView.visibility = if (it && adapter.itemCount == 0) View.VISIBLE else View.GONE
        }
        viewModel.isEmptyHeaderState.observe(viewLifecycleOwner) {
            emptyText.visibility = if (it) View.VISIBLE else View.GONE
        }
        viewModel.errorState.observe(viewLifecycleOwner) { resource ->
            resource.getContentIfNotHandled()?.let { errorView.showError(it) }
        }
        // A consumed event gives null and is skipped, so a page is not applied twice.
        viewModel.pageState.observe(viewLifecycleOwner) { resource ->
            val page = resource.getContentIfNotHandled() ?: return@observe
            errorView.visibility = View.GONE
            // Rows are replaced, not appended: the list shows exactly the latest page content,
            // minus entries whose item is null.
            adapter.items.clear()
            adapter.items.addAll(page.mapNotNull { it.item })
            adapter.notifyDataSetChanged()
        }

        // A tab is hidden and shown again rather than recreated, so the list loads anew each time
        // the tab comes into view.
        layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            // isShown is true only when this view and all its ancestors are visible, so hiding the
            // tab's container flips it.
            val shown = view.isShown
            if (shown && !wasShown) refresh()
            wasShown = shown
        }
        view.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    override fun onDestroyView() {
        // The view may already be gone; removing the listener stops a destroyed view from
        // triggering refresh.
        layoutListener?.let { view?.viewTreeObserver?.removeOnGlobalLayoutListener(it) }
        layoutListener = null
        // Reset so the next view's first visible layout loads the list again.
        wasShown = false
        super.onDestroyView()
    }

    /** Loads the favourites again from the first page. */
    fun refresh() {
        viewModel.refresh()
    }

    companion object {
        /** The filler type the favourites are opened and tracked with. */
        const val FILLER_TYPE = "Favorites"
    }
}
