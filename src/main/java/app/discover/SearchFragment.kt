/*
 * Shows search results in a paged list whose data comes from the activity-scoped search view
 * model. onCreateView binds the layout by hand into a FragmentSearchBinding. onViewCreated then
 * observes results, filters, suggestions, loading state, message bar and errors, attaches a footer
 * adapter and a page-loading scroll listener, and calls resetSearch to start from the first page.
 * The companion helpers dereference the binding with !!, so they need onCreateView to have run
 * first. Coroutines launched on the fragment run on the main dispatcher under its own job.
 */
package app.discover

import androidx.viewbinding.ViewBindings
import adapters.ItemListAdapter
import app.analytics.ImpressionSource
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.LiveDataObserve
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.tgtg.R
import com.app.tgtg.activities.filter.FiltersViewModel
import com.app.tgtg.activities.main.MainActivity
import com.app.tgtg.activities.main.fragments.browse.viewmodel.SearchViewModel
import com.app.tgtg.activities.main.fragments.discover.SearchLayoutManager
import com.app.tgtg.customview.GenericErrorView
import common.ItemClickWrapper
import databinding.FragmentSearchBinding
import errors.ApiError
import app.util.ImpressionHelper
import itemadapters.FooterItemAdapter
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import app.ui.clicklisteners.SwitchClickListener
import app.adapter.ListItem
import app.dialogs.LoadingPopupWindow
import searchitems.SearchItemWrapper

/**
 * Fragment listing search results.
 */
class SearchFragment : SearchFragmentBase(), CoroutineScope {

    /**
     * Scoped to the hosting activity, so other fragments of that activity get the same instance.
     */
    val searchViewModel: SearchViewModel by activityViewModels()
    val filtersViewModel: FiltersViewModel by activityViewModels()
    /**
     * Assigned in onViewCreated; resetSearch or any read before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var footerAdapter: FooterItemAdapter<ListItem>
    val searchAdapter: ItemListAdapter<ListItem> = ItemListAdapter()
    /**
     * Built on first use, because requireContext only succeeds once the fragment is attached.
     */
    val loadingPopup by lazy { LoadingPopupWindow(requireContext()) }
    var autoLoad: Boolean = true
    val impressionSource = ImpressionSource.SEARCH_LIST
    var page: Int = DEFAULT_PAGE
    var bottomPadding = 0
    val job = Job()
    /**
     * Every coroutine launched on this fragment is a child of job, so cancelling job cancels all
     * of them.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job
    /** Tells which results the list shows; the fragment component gives it. */
    @JvmField
    var impressionHelper: ImpressionHelper = ImpressionHelper()
    var scrollListener: DiscoverScrollListener? = null
    /**
     * Set in onCreateView; the !! reads elsewhere throw while it is still null.
     */
    var binding: FragmentSearchBinding? = null
    var searchLayoutManager: SearchLayoutManager? = null

    companion object {
        /**
         * Page that resetSearch sets as the scroll listener's current page and asks it to load.
         */
        private const val DEFAULT_PAGE = 1

        /**
         * Scroll position and previous-total count that resetSearch restores.
         */
        private const val DEFAULT_OFFSET = 0

        /**
         * Hands the current search items and the list layout to the impression helper
         */
        fun refreshImpressions(fragment: SearchFragment) {
            val helper = fragment.impressionHelper
            // Entries that are not SearchItemWrapper map to null instead of being dropped, so each
            // index still matches the same index in adapterItems.
            val items = fragment.searchAdapter.adapterItems.map { (it as? SearchItemWrapper)?.item }
            // Throws ClassCastException unless the list's layout manager is a LinearLayoutManager,
            // and throws NullPointerException if no binding exists.
            val layoutManager = fragment.binding!!.rvListItems.layoutManager as LinearLayoutManager
            helper.trackImpressions(
                items,
                layoutManager,
                fragment.impressionSource,
                onImpression = ImpressionSender(fragment)
            )
        }

        /**
         * Shows the given error in place of the result list
         *
         * @param errorMessage error to show in the error view
         */
        fun showSearchError(fragment: SearchFragment, errorMessage: ApiError) {
            // Hides the list and the top bar, so the error view takes their place on screen.
            fragment.binding!!.also {
                it.errorView.showError(errorMessage)
                it.rvListItems.visibility = View.GONE
                it.topBar.visibility = View.GONE
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?,
        bundle: Bundle?
    ): View {
        val view = inflater.inflate(
            R.layout.fragment_search,
            group,
            false
        )
        // id of the view looked up last, reported when it is missing
        var missingId = R.id.chevron
        // Each step records its id in missingId before the lookup, so a failed check reports the
        // first absent view; for example, if mainPanel is missing, missingId is still
        // R.id.mainPanel when the exception is thrown.
        if (ViewBindings.findChildViewById<ImageView>(view, R.id.chevron) != null) {
            missingId = R.id.errorView
            val errorView = ViewBindings.findChildViewById<GenericErrorView>(view, R.id.errorView)
            if (errorView != null) {
                missingId = R.id.mainPanel
                val mainPanel = ViewBindings.findChildViewById<RelativeLayout>(view, R.id.mainPanel)
                if (mainPanel != null) {
                    missingId = R.id.rvListItems
                    val rvListItems = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rvListItems)
                    if (rvListItems != null) {
                        missingId = R.id.sortBox
                        val sortBox = ViewBindings.findChildViewById<LinearLayout>(view, R.id.sortBox)
                        if (sortBox != null) {
                            missingId = R.id.topBar
                            val topBar = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.topBar)
                            if (topBar != null) {
                                missingId = R.id.tvSortType
                                val tvSortType = ViewBindings.findChildViewById<TextView>(view, R.id.tvSortType)
                                if (tvSortType != null) {
                                    missingId = R.id.tvTitle
                                    // tvTitle is only checked for presence; the binding does not
                                    // keep it.
                                    if (ViewBindings.findChildViewById<TextView>(view, R.id.tvTitle) != null) {
                                        // The layout root must be a ConstraintLayout, or this cast
                                        // throws.
                                        val root = view as ConstraintLayout
                                        binding = FragmentSearchBinding(
                                            root,
                                            errorView,
                                            mainPanel,
                                            rvListItems,
                                            sortBox,
                                            topBar,
                                            tvSortType
                                        )
                                        return root
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(missingId)))
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        binding!!.also {
            it.mainPanel.setOnClickListener(null)
            it.sortBox.setOnClickListener(SwitchClickListener(4, this))
        }
        // Assumes the host is MainActivity; the returned offset becomes the list's bottom padding
        // further down.
        bottomPadding = (activity as MainActivity).getBottomOffset(true)
        val model = searchViewModel
        // The results and filters observers both receive this same mutable flag, so a value stored
        // by one is seen by the other.
        val sharedRef = kotlin.jvm.internal.Ref.BooleanRef()
        // Observers use viewLifecycleOwner, so they stop with the view rather than with the
        // fragment.
        model.searchResults.observe(viewLifecycleOwner, AssignBooleanAction(sharedRef))
        model.filters.observe(viewLifecycleOwner, BucketListUpdateAction(sharedRef, this))
        model.suggestions.observe(viewLifecycleOwner, SuggestionListUpdateAction(this))
        model.loadingState.observe(viewLifecycleOwner, LoadingStateAction(this))
        LiveDataObserve.observe(model.messageBarVisible, viewLifecycleOwner, MessageBarVisibilityAction(this))
        LiveDataObserve.observe(model.searchError, viewLifecycleOwner, SearchStateHandler(this))
        // Created before the scroll listener, which receives it, and before resetSearch, which
        // clears it.
        footerAdapter = FooterItemAdapter()
        searchAdapter.also {
            it.addAdapter(1, footerAdapter)
            // This has to happen before the adapter is set on the RecyclerView below, because
            // RecyclerView.Adapter rejects this change once it has observers.
            it.setHasStableIds(true)
            scrollListener = DiscoverScrollListener(this, footerAdapter)
            it.onClickListener = ItemClickWrapper(SearchItemClickHandler(this))
        }
        searchLayoutManager = SearchLayoutManager(this)
        with(binding!!.rvListItems) {
            layoutManager = searchLayoutManager
            adapter = searchAdapter
            (itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
            // Bottom padding keeps the last rows clear of the area reported by getBottomOffset.
            setPadding(0, 0, 0, bottomPadding)
            scrollListener?.let {
                this@with.addOnScrollListener(it)
            }
        }
        // Runs last, because it uses the binding, both adapters and the scroll listener set up
        // above.
        resetSearch()
    }

    /**
     * Returns the list to its first page: scrolls to the top, shows the title of the stored sort
     * option, resets the scroll listener's counters and requests page one, then empties the footer
     * and item adapters, in that order.
     */
    fun resetSearch() {
        with(binding!!) {
            rvListItems.scrollToPosition(DEFAULT_OFFSET)
            // The sort option is read from the stored filters on each reset, so the label reflects
            // whatever they hold at that moment.
            tvSortType.text = getString(filtersViewModel.filtersRepository.storedFilters.sortOption.titleRes)
        }
        scrollListener?.let {
            // The counters return to their starting values before page one is requested.
            it.previousTotal = DEFAULT_OFFSET
            it.loading = true
            it.currentPage = DEFAULT_PAGE
            it.loadPage(DEFAULT_PAGE)
        }
        footerAdapter.clear()
        searchAdapter.clearItems()
    }
}
