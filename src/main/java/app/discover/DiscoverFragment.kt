/*
 * Shows the discover feed as a vertical list of bucket rows, with a search overlay, onboarding
 * tooltips, a panic banner and a verify-email banner on top. onCreateView builds the binding by
 * looking up each required view. onViewCreated connects the view-model LiveData to the adapter,
 * banners and tooltips, and installs the list listeners and the back handler. The list's padding
 * lives in topOffset and bottomPadding: the insets subscription, both banners and the banner hide
 * animation add to or subtract from these and then re-apply them. Entering search scrolls to the
 * top, sizes searchBottomView under the search card and passes the search flag to
 * setScrollingEnabled, which animates that view and swaps the list's layout manager.
 */
package app.discover

import androidx.activity.LiveDataObserve
import androidx.activity.OnBackPressedCallback
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.core.view.doOnLayout
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.commit
import androidx.fragment.app.viewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.app.tgtg.R
import com.app.tgtg.activities.filter.FiltersViewModel
import com.app.tgtg.activities.main.MainActivity
import com.app.tgtg.activities.tabdiscover.DiscoverViewModel
import com.app.tgtg.activities.tabdiscover.model.buckets.PlaceholderBucket
import com.app.tgtg.customview.GenericErrorView
import com.app.tgtg.customview.MessageBarView
import com.app.tgtg.customview.SearchAndFilterView
import com.app.tgtg.customview.TGTGLoadingView
import java.util.Locale
import java.util.concurrent.TimeUnit
import base.BaseActivity
import searchitems.SearchItemWrapper
import app.databinding.DiscoverBinding
import app.databinding.PanicBinding
import app.databinding.VerifyEmailBinding
import app.discover.adapter.DiscoverAdapter
import app.discover.adapter.FavoriteItemView
import app.discover.views.SearchAndFilterCard
import app.filters.FiltersBottomSheet
import app.helpers.AppHelpers
import app.listeners.FavoritesListener
import app.settings.AppSettings
import app.analytics.AnalyticsEvent
import app.ui.fadeIn
import app.ui.fadeOut
import db.UserDataManager
import app.util.AnimationEndListener
import app.analytics.EventTrackingManager
import util.Tracking.Screen
import app.dialogs.BaseFragment
import app.util.ImpressionHelper
import app.discover.subitems.SubItemAdapter
import app.util.deviceInfo
import util.dpToPx

/**
 * Most methods dereference binding with !!, so they expect to run while the view exists; LiveData
 * observers mostly use ?. instead.
 */
class DiscoverFragment : BaseFragment() {

    override fun getTrackingScreen(): Screen = Screen.DISCOVER

    /**
     * Adds bottom space under the last row only when the adapter holds more than one item. After
     * refreshBuckets the list holds a single placeholder, so no space is added.
     */
    class LastItemSpacingDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val adapter = parent.adapter
            adapter?.let {
                if (adapter.itemCount > 1) {
                    // A position of NO_POSITION (-1) can never match here, because itemCount - 1
                    // is at least 1 inside this branch.
                    val position = parent.getChildAdapterPosition(view)
                    if (position == adapter.itemCount - 1) {
                        outRect.bottom = 65.dpToPx()
                    }
                }
            }
        }
    }

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the fragment
     * has a view.
     */
    var binding: DiscoverBinding? = null
    /**
     * The discover view model is scoped to this fragment. The filters view model is scoped to the
     * activity, so its filter state is shared with other fragments of that activity.
     */
    private val discoverViewModelLazy = viewModels<DiscoverViewModel>()
    private val filtersViewModelLazy = activityViewModels<FiltersViewModel>()

    /**
     * Created in onViewCreated; LiveData and list callbacks that read it rely on that order.
     */
    lateinit var discoverAdapter: DiscoverAdapter

    /**
     * Both are found in measureSearchCard(true) among the list's attached children. leaveSearch
     * reads searchAndFilterView, so a search must have been shown first.
     */
    lateinit var searchAndFilterCard: SearchAndFilterCard
    lateinit var searchAndFilterView: SearchAndFilterView

    /**
     * Current top and bottom padding of the list. Insets, banners and animations change these
     * values and then push them with setPadding.
     */
    private var topOffset = 0
    private var bottomPadding = 0

    /**
     * Set in onViewCreated to the activity when it implements FavoritesListener, otherwise null,
     * and passed to every loadDiscover call.
     */
    var favoritesListener: FavoritesListener? = null

    private var recyclerState: Parcelable? = null
    /**
     * Dismissed in onPause and on any list scroll.
     */
    private var popupWindow: PopupWindow? = null
    /**
     * True between showSearch and leaveSearch. It decides what back does, and whether refreshes
     * and favorite results reach the search fragment.
     */
    var searchActive = false

    /**
     * Pairs of tag and offset read by scrollOffsetOf. handleIntentResult clears them on a refresh
     * result.
     */
    val scrollOffsets = mutableListOf<Pair<String, Int>>()
    /**
     * The latest insets from the activity; measureSearchCard adds their bottom value on matching
     * devices.
     */
    private var cardOffsets: BaseActivity.Insets? = null

    /** The adapter of the bucket row bound last. */
    lateinit var sectionAdapter: SubItemAdapter
    /** Tells which items the list shows; the fragment component gives it. */
    @JvmField
    var impressionHelper: ImpressionHelper = ImpressionHelper()
    /**
     * Supplies the panic and unverified-email state read in onResume and onViewCreated.
     */
    @JvmField
    var userDataManager = UserDataManager()
    lateinit var eventTracker: EventTrackingManager

    val discoverViewModel: DiscoverViewModel
        get() = discoverViewModelLazy.value

    private val filtersViewModel: FiltersViewModel
        get() = filtersViewModelLazy.value

    /**
     * True when any filter in the shared filter state is active; used to set the filter indicator
     * on the search view.
     */
    val hasFilters: Boolean
        get() = filtersViewModel.filtersRepository.filterState.isAnyActive()

    /**
     * scrollToPosition requests a layout, so doOnLayout runs the block once the list has moved.
     * Only then is the search card at its top position for measuring. The search fragment is added
     * or reset, and the search view is expanded with the current filter indicator.
     */
    fun showSearch() {
        searchActive = true
        binding!!.bucketListRecyclerView.layoutManager?.scrollToPosition(0)
        binding!!.bucketListRecyclerView.doOnLayout {
            measureSearchCard(true)
            addSearchFragment()
            searchAndFilterView.setExpanded(true, false)
            searchAndFilterView.setFiltersActive(hasFilters)
        }
    }

    fun addSearchFragment() {
        // A search fragment added by an earlier search is reused, so searches do not stack.
        (childFragmentManager.findFragmentByTag("FRAGMENT_SEARCH") as? SearchFragment)?.let {
            it.resetSearch()
            return
        }
        // The first search adds the fragment into fragment_search_container under the same tag
        // that later lookups use.
        childFragmentManager.commit {
            add(R.id.fragment_search_container, SearchFragment(), "FRAGMENT_SEARCH")
        }
    }

    /**
     * Only runs under MainActivity. Each insets emission stores the insets, pushes visible banners
     * below the top inset, sets topOffset to the inset top plus initialType and bottomPadding to
     * the activity's bottom offset plus the inset bottom, then scrolls to the top. For example,
     * top 80, initialType 0, bottom offset 150 and inset bottom 40 give padding 80 at the top and
     * 190 at the bottom. Each emission sets topOffset afresh, replacing any banner heights added
     * to it before.
     */
    fun applyTopInsets(initialType: Int) {
        if (activity is MainActivity) {
            val mainActivity = activity as MainActivity
            // The subscription is held by the activity and disposed with the view; binding is
            // still accessed with ?. here.
            val insetsDisposable = mainActivity.getInsets().subscribe { insets ->
                this.cardOffsets = insets
                binding?.apply {
                    if (panicBanner.root.isVisible) {
                        (panicBanner.root.layoutParams as ViewGroup.MarginLayoutParams).topMargin = insets.top
                    }

                    if (verifyEmailBanner.root.isVisible) {
                        (verifyEmailBanner.root.layoutParams as ViewGroup.MarginLayoutParams).topMargin = insets.top
                    }

                    topOffset = insets.top + initialType
                    bottomPadding = mainActivity.getBottomOffset(false) + insets.bottom
                    this.bucketListRecyclerView.setPadding(
                        this.bucketListRecyclerView.paddingLeft,
                        topOffset,
                        this.bucketListRecyclerView.paddingRight,
                        bottomPadding
                    )
                    this.bucketListRecyclerView.scrollToPosition(0)
                }
            }
            // The disposable goes both to the activity and to a view-lifecycle observer. That
            // observer disposes it in onDestroy, so a recreated view's subscription is the only
            // one still updating padding.
            mainActivity.addDisposable(insetsDisposable)
            viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) = insetsDisposable.dispose()
            })
        }
    }

    /**
     * With search true, this measures the height left below the search card, resizes
     * searchBottomView to fill it, and then calls setScrollingEnabled(true). With search false it
     * only calls setScrollingEnabled(false).
     */
    fun measureSearchCard(search: Boolean) {
        if (search) {
            with(binding!!.bucketListRecyclerView) {
                // first() throws when no SearchAndFilterCard child is attached, so the card must
                // be on screen. showSearch scrolls to position 0 before this runs.
                searchAndFilterCard = children.filter { it is SearchAndFilterCard }.first() as SearchAndFilterCard
                searchAndFilterView = searchAndFilterCard.findViewById(R.id.searchView)
                val point = IntArray(2)
                // getChildAt(indexOfChild(card)) is the card itself; point[1] receives its y
                // coordinate in the window.
                getChildAt(indexOfChild(searchAndFilterCard)).getLocationInWindow(point)
                var cardLocation = point[1]
                // Above Q the card's own height is subtracted; on Q and below it counts as 0.
                val cardHeight = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) searchAndFilterCard.height else 0
                // Above Q the maximum window bounds give the height; on older levels
                // displayMetrics.heightPixels is used.
                val screenHeight =
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).maximumWindowMetrics.bounds.height()
                    else resources.displayMetrics.heightPixels
                var bottomPadding = 0

                val manufacturer = Build.MANUFACTURER.lowercase(Locale.getDefault())
                val brand = Build.BRAND.lowercase(Locale.getDefault())

                // When the manufacturer or brand matches the checked name, the card location is
                // scaled by a version-dependent multiplier and the stored bottom inset is added.
                if (manufacturer.contains("huawei") || brand.contains("huawei")) {

                    // Takes Build.DISPLAY from the first space up to the first '(', or to the end
                    // when there is no '('. For example, "X 12.0.1(C00)" gives " 12.0.1". With no
                    // space, substring(-1, …) throws and the result is an empty string.
                    val huaweiVersion = try {
                        val display = Build.DISPLAY
                        val start = display.indexOf(" ")
                        val end = display.indexOf("(")
                        if (end != -1) display.substring(start, end) else display.substring(start)
                    } catch (ex: Exception) {
                        ""
                    }
                    // Stays 10 when parsing fails, so an unreadable version still takes the
                    // scaling branch with multiplier 1.2.
                    var major = 10
                    try {
                        major = huaweiVersion.trim().split(".")[0].toInt()
                    } catch (ex: Exception) {
                        // noop
                    }

                    // For example, with cardLocation 400: major 12 gives (400 * 1.3).toInt() =
                    // 520, major 11 gives 480, and major 9 leaves 400 with no added padding.
                    if (major >= 10) {
                        val multiplier = when (major >= 12) {
                            true -> 1.3
                            else -> 1.2
                        }
                        cardLocation = (cardLocation * multiplier).toInt()
                        bottomPadding = cardOffsets?.bottom ?: 0
                    }
                }

                // For example, screen 2400, card at 520, card height 200 and bottom padding 0 give
                // 2400 - 520 - 200 + 0 = 1680.
                val requiredHeight = screenHeight - cardLocation - cardHeight + bottomPadding
                // If the height already matches, no relayout is needed and scrolling is set at
                // once. Otherwise the call waits for the layout that applies the new height, so
                // setScrollingEnabled animates by the updated size.
                if (requiredHeight == binding!!.searchBottomView.height) {
                    setScrollingEnabled(search)
                } else {
                    binding!!.searchBottomView.apply {
                        updateLayoutParams { height = requiredHeight }
                        doOnLayout { setScrollingEnabled(search) }
                    }
                }
            }
        } else {
            setScrollingEnabled(search)
        }
    }

    /**
     * Fades the banner while sliding it up by its own height, and hides it when the animation
     * ends. Over the same 350 ms, the list's top padding animates down by that height, so the list
     * and the banner move together.
     */
    fun hideVerifyEmailBanner() {
        binding!!.verifyEmailBanner.apply {
            val verifyEmailViewHeight = root.height
            root.animate().alpha(0f).translationYBy(-verifyEmailViewHeight.toFloat())
                .setDuration(350L).setListener(AnimationEndListener().apply {
                    onAnimationEnd = { root.isVisible = false }
                }).start()

            // The values run from topOffset down to topOffset minus the banner height; for
            // example, a 120 px banner takes 300 to 180. bottomPadding is read again on every
            // frame.
            ValueAnimator.ofInt(topOffset, topOffset - verifyEmailViewHeight).apply {
                addUpdateListener {
                    binding!!.bucketListRecyclerView.setPadding(
                        binding!!.bucketListRecyclerView.paddingLeft,
                        it.animatedValue as Int, binding!!.bucketListRecyclerView.paddingRight,
                        bottomPadding
                    )
                }
                duration = 350L
                start()
            }
            // Later padding updates start from the offset without the banner.
            topOffset -= verifyEmailViewHeight
        }
    }

    /**
     * searchActive is cleared first, so the next back press falls through. Filters in the shared
     * view model are reset before the indicator is refreshed, so the indicator shows the reset
     * state.
     */
    fun leaveSearch() {
        searchActive = false
        FiltersViewModel.resetFilters(filtersViewModel)
        measureSearchCard(false)
        searchAndFilterView.setFiltersActive(hasFilters)
        searchAndFilterView.setExpanded(false, false)
    }

    /**
     * true fades searchBottomView in after a 250 ms delay and slides it up by its height; false
     * fades it out and slides it down by its height. In both cases the list then gets a new layout
     * manager whose vertical scrolling follows the flag.
     */
    fun setScrollingEnabled(enable: Boolean) {
        val duration = 500L / 2
        binding!!.apply {
            with(searchBottomView) {
                if (enable) {
                    animate()
                        .alpha(1f)
                        .setStartDelay(duration)
                        .setDuration(duration)

                    animate().translationY(-this.height.toFloat())
                        .setDuration(500L)
                } else {
                    animate()
                        .alpha(0f)
                        .setDuration(duration)

                    animate().translationY(this.height.toFloat())
                        .setDuration(500L)
                }
            }
        }

        // A new manager is built on each call because canScrollVertically returns the captured
        // flag, and it has no setter to change it later.
        val layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean {
                return enable
            }
        }

        binding!!.bucketListRecyclerView.layoutManager = layoutManager
    }

    /**
     * Looks up each required view in turn, storing the id being sought in missingId before each
     * lookup. A null result leaves the labelled run block, and the thrown NullPointerException
     * names that id. Some lookups only check that a view exists and keep no reference to it. The
     * binding is created and the root returned only when every lookup succeeds.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.discover_fragment, container, false)

        var missingId = R.id.bucketListRecyclerView
        run bind@{
            val bucketListRecyclerView =
                ViewBindings.findChildViewById<RecyclerView>(view, R.id.bucketListRecyclerView) ?: return@bind
            missingId = R.id.discoverMessageBar
            ViewBindings.findChildViewById<MessageBarView>(view, R.id.discoverMessageBar) ?: return@bind
            missingId = R.id.errorView
            val errorView = ViewBindings.findChildViewById<GenericErrorView>(view, R.id.errorView) ?: return@bind
            missingId = R.id.fragment_search_container
            ViewBindings.findChildViewById<FrameLayout>(view, R.id.fragment_search_container) ?: return@bind
            missingId = R.id.loadingProgressBar
            val loadingProgressBar =
                ViewBindings.findChildViewById<TGTGLoadingView>(view, R.id.loadingProgressBar) ?: return@bind
            missingId = R.id.panicMessageView
            val panicMessageView = ViewBindings.findChildViewById<View>(view, R.id.panicMessageView) ?: return@bind
            // The cast throws if the panic layout's root is not a ConstraintLayout.
            val panicRoot = panicMessageView as ConstraintLayout
            var missingPanicId = R.id.panicClose
            run panic@{
                val panicClose =
                    ViewBindings.findChildViewById<ImageView>(panicMessageView, R.id.panicClose) ?: return@panic
                missingPanicId = R.id.panicIcon
                ViewBindings.findChildViewById<ImageView>(panicMessageView, R.id.panicIcon) ?: return@panic
                missingPanicId = R.id.panicMessage
                val panicMessage =
                    ViewBindings.findChildViewById<TextView>(panicMessageView, R.id.panicMessage) ?: return@panic
                val panicIncludeBinding = PanicBinding(panicClose, panicMessage, panicRoot)
                missingId = R.id.searchBottomView
                // Although these lookups sit inside the panic block, they return to the outer bind
                // label, so a miss here is reported through missingId.
                val searchBottomView =
                    ViewBindings.findChildViewById<FrameLayout>(view, R.id.searchBottomView) ?: return@bind
                missingId = R.id.verifyEmailView
                val verifyEmailView = ViewBindings.findChildViewById<View>(view, R.id.verifyEmailView) ?: return@bind
                var missingVerifyId = R.id.attentionIcon
                run verify@{
                    ViewBindings.findChildViewById<ImageView>(verifyEmailView, R.id.attentionIcon) ?: return@verify
                    missingVerifyId = R.id.continueIcon
                    ViewBindings.findChildViewById<ImageView>(verifyEmailView, R.id.continueIcon) ?: return@verify
                    missingVerifyId = R.id.title
                    ViewBindings.findChildViewById<TextView>(verifyEmailView, R.id.title) ?: return@verify
                    // The verify-email block checks its own children with missingVerifyId in the
                    // same way as the panic block.
                    val verifyEmailIncludeBinding = VerifyEmailBinding(verifyEmailView as ConstraintLayout)
                    val root = view as ConstraintLayout
                    binding = DiscoverBinding(
                        root,
                        bucketListRecyclerView,
                        errorView,
                        loadingProgressBar,
                        panicIncludeBinding,
                        searchBottomView,
                        verifyEmailIncludeBinding
                    )
                    // Returns from onCreateView itself. Any path that reaches one of the throws
                    // below had a lookup fail.
                    return root
                }
                throw NullPointerException(
                    "Missing required view with ID: " + verifyEmailView.resources.getResourceName(missingVerifyId)
                )
            }
            throw NullPointerException(
                "Missing required view with ID: " + panicMessageView.resources.getResourceName(missingPanicId)
            )
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * After the binding is dropped, onboarding is marked STEP_FIVE_SEEN unless it never started
     * (STEP_INIT_ZERO) or is already marked. Leaving the view mid-tour therefore ends the tour.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null

        if (discoverViewModel.userRepository.getOnboardingStep() != DiscoverStep.STEP_INIT_ZERO) {
            if (discoverViewModel.userRepository.getOnboardingStep() != DiscoverStep.STEP_FIVE_SEEN) {
                setOnboardingStep(DiscoverStep.STEP_FIVE_SEEN)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Saves the layout manager state, which needs the view to still exist.
        recyclerState = binding!!.bucketListRecyclerView.layoutManager?.onSaveInstanceState()

        popupWindow?.dismiss()
    }

    override fun onResume() {
        super.onResume()
        // The load is forced only when MainActivity.shouldRefreshOnResume is set. onViewCreated
        // clears that flag on each new view.
        discoverViewModel.loadDiscover(
            MainActivity.shouldRefreshOnResume, favoritesListener,
            deviceInfo(requireContext())
        )
        // When panic mode is active, the banner shows the user's panic message; the !! expects a
        // message whenever panic is active.
        if (userDataManager.isPanicActive()) {
            val message = userDataManager.getUserSettings().panicMessage!!
            val panicBanner = binding!!.panicBanner
            val root = panicBanner.root

            // The listener removes itself, so the banner height is added to the padding once, after
            // the banner has been measured; a resume while the banner shows adds nothing.
            if (!root.isVisible) root.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        root.viewTreeObserver.removeOnGlobalLayoutListener(this)

                        // For example, topOffset 80 and a 60 px banner give 140. bottomPadding is
                        // set to the banner height, not added to it.
                        topOffset += panicBanner.root.height
                        bottomPadding = panicBanner.root.height
                        binding!!.bucketListRecyclerView.setPadding(
                            binding!!.bucketListRecyclerView.paddingLeft,
                            topOffset,
                            binding!!.bucketListRecyclerView.paddingRight,
                            bottomPadding
                        )
                    }
                })
            panicBanner.panicMessage.text = message

            root.fadeIn(true)
            root.setOnClickListener { }
            // The block given to fadeOut on the close icon subtracts the banner's current height
            // from topOffset, zeroes bottomPadding and reapplies the padding.
            panicBanner.panicClose.fadeOut {
                topOffset -= panicBanner.root.height
                bottomPadding = 0
                binding!!.bucketListRecyclerView.setPadding(
                    binding!!.bucketListRecyclerView.paddingLeft,
                    topOffset,
                    binding!!.bucketListRecyclerView.paddingRight,
                    bottomPadding
                )
            }

        }
    }

    /**
     * A dirty filter state is kept and only its flag is cleared; a clean one is reset, so the feed
     * starts without filters.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (filtersViewModel.filtersRepository.filterState.isDirty) {
            filtersViewModel.filtersRepository.filterState.isDirty = false
        } else {
            FiltersViewModel.resetFilters(filtersViewModel)
        }

        favoritesListener = requireActivity() as? FavoritesListener
        // fromWidget passes from the activity to the view model and is then cleared on the
        // activity, so a later view creation does not see it again.
        val currentActivity = requireActivity()
        if (currentActivity is MainActivity) {
            discoverViewModel.fromWidget = currentActivity.fromWidget
            currentActivity.fromWidget = false
        }
        MainActivity.shouldRefreshOnResume = false

        with(discoverViewModel) {
            stepLiveData.observe(viewLifecycleOwner) { step ->
                when (step) {
                    DiscoverStep.STEP_TWO -> showOnboardingStepTwo()
                    DiscoverStep.STEP_FOUR -> showOnboardingStepFour()
                    else -> Unit
                }
            }
            // A negative position for an unknown tag is raised to 0, which scrolls to the top.
            favoriteLiveData.observe(viewLifecycleOwner) { tag ->
                binding?.bucketListRecyclerView?.scrollToPosition(discoverAdapter.positionOfTag(tag).coerceAtLeast(0))
            }
            searchLiveData.observe(viewLifecycleOwner) { refreshDiscover() }
            refreshLiveData.observe(viewLifecycleOwner) { refreshBuckets() }
            // An error hides the loading view and shows the error. A bucket result hides the error
            // view and replaces the adapter's items in full.
            errorLiveData.observe(viewLifecycleOwner) {
                binding?.loadingProgressBar?.visibility = View.GONE
                binding?.errorView?.showError(it)
            }
            loadingLiveData.observe(viewLifecycleOwner) { isLoading ->
                binding?.loadingProgressBar?.isVisible = isLoading
            }
            // Any message event starts the verify-email banner hide animation.
            LiveDataObserve.observe(messageLiveData, viewLifecycleOwner) {
                hideVerifyEmailBanner()
            }
            bucketsLiveData.observe(viewLifecycleOwner) { buckets ->
                binding?.errorView?.visibility = View.GONE
                discoverAdapter.items.clear()
                discoverAdapter.items.addAll(buckets)
                discoverAdapter.notifyDataSetChanged()
            }
            panicLiveData.observe(viewLifecycleOwner) { binding?.panicBanner?.root?.fadeIn(false) }
            // A true value clears the view model's fromWidget flag.
            fromWidgetLiveData.observe(viewLifecycleOwner) {
                if (it == true) {
                    discoverViewModel.fromWidget = false
                }
            }
        }

        with(filtersViewModel) {
            // filterLiveDataOne wraps a LiveData; each emission triggers a forced reload.
            filterLiveDataOne.value.observe(viewLifecycleOwner) { refreshDiscover() }
        }

        with(binding!!) {
            bucketListRecyclerView.setHasFixedSize(true)
            bucketListRecyclerView.addItemDecoration(LastItemSpacingDecoration())
            // Any scroll, in any direction, dismisses the open popup.
            bucketListRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    popupWindow?.dismiss()
                }
            })
            // Marks each bucket displayed while its row is attached and not displayed once the row
            // is detached, matching rows by tag.
            bucketListRecyclerView.addOnChildAttachStateChangeListener(
                object : RecyclerView.OnChildAttachStateChangeListener {
                    override fun onChildViewAttachedToWindow(view: View) {
                        // A row's tag is looked up among the adapter's buckets; an unknown tag
                        // changes no item.
                        view.tag?.let { tag ->
                            discoverAdapter.positionOfTag(tag.toString()).takeIf { it >= 0 }?.let {
                                discoverAdapter.items[it].isDisplayed = true
                            }
                        }
                    }

                    override fun onChildViewDetachedFromWindow(view: View) {
                        view.tag?.let { tag ->
                            discoverAdapter.positionOfTag(tag.toString()).takeIf { it >= 0 }?.let {
                                discoverAdapter.items[it].isDisplayed = false
                            }
                        }
                    }
                }
            )
            // Two more listeners take the fragment itself, so they can reach its state and
            // methods.
            bucketListRecyclerView.addOnChildAttachStateChangeListener(BucketAttachListener(this@DiscoverFragment))
            bucketListRecyclerView.addOnScrollListener(DiscoverFeedScrollListener(this@DiscoverFragment))
            bucketListRecyclerView.layoutManager =
                LinearLayoutManager(context)

            // The adapter shares this fragment's impressionHelper instance. Every callback slot
            // gets an action object that holds the fragment.
            discoverAdapter = DiscoverAdapter()
            with(discoverAdapter) {
                impressionHelper = this@DiscoverFragment.impressionHelper
                impressionListener = ImpressionEventAction(this@DiscoverFragment)
                clickListener = ItemClickHandler(this@DiscoverFragment)
                itemClickHandler = ItemClickAnalyticsAction(this@DiscoverFragment)
                menuListener = SubItemMenuHandler(this@DiscoverFragment)
                addedListener = ItemAddedHandler(this@DiscoverFragment)
                resetScrollListener = ResetScrollAction(this@DiscoverFragment)
                sectionAdapterListener = AdapterSetter(this@DiscoverFragment)
            }
            bucketListRecyclerView.adapter = discoverAdapter
        }

        // With initialType 0 the top padding equals the inset top. refreshBuckets then fills the
        // list with one placeholder until real buckets arrive.
        applyTopInsets(0)
        refreshBuckets()

        // The prompt is shown once the onboarding tour was finished more than a week ago
        val showPrompt = if (discoverViewModel.promptConfig.isEnabled() && !discoverViewModel.isPromptBlocked(null)) {
            // For example, if the tour was finished 8 days ago, the elapsed time exceeds 7 × 86
            // 400 000 = 604 800 000 ms, so the prompt shows when the config enables it and it is
            // not blocked.
            if (discoverViewModel.userRepository.getOnboardingStep() == DiscoverStep.STEP_FIVE_SEEN) {
                System.currentTimeMillis() - AppSettings.getOnboardingTourTimeStamp() > TimeUnit.DAYS.toMillis(7L)
            } else {
                false
            }
        } else {
            false
        }
        // The flag is published whether or not the dialog appears.
        discoverViewModel.showPromptLiveData.value = showPrompt
        if (showPrompt) {
            // Shown once: accepting starts the tour again from its first step.
            discoverViewModel.markPromptShown()
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.discover_tour_prompt_title)
                .setMessage(R.string.discover_tour_prompt_message)
                .setPositiveButton(R.string.discover_tour_prompt_accept) { _, _ ->
                    PopUpAcceptedAction(activity as? MainActivity, this)()
                }
                .setNegativeButton(R.string.discover_tour_prompt_decline, null)
                .show()
        }

        val emailUnverified = userDataManager.isEmailUnverified()
        val verifyEmailBanner = binding!!.verifyEmailBanner
        // For an unverified email, the banner height is added to topOffset after layout, the
        // banner fades in, and the block given to fadeOut runs hideVerifyEmailBanner. A verified
        // user gets fadeIn(false) instead.
        if (emailUnverified) {
            with(verifyEmailBanner.root) {
                // The banner height is added to the padding once, after the banner's first layout.
                viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        viewTreeObserver.removeOnGlobalLayoutListener(this)
                        topOffset += height
                        binding!!.bucketListRecyclerView.setPadding(
                            binding!!.bucketListRecyclerView.paddingLeft,
                            topOffset,
                            binding!!.bucketListRecyclerView.paddingRight,
                            bottomPadding
                        )
                    }
                })

                verifyEmailBanner.root.fadeIn(true)
                verifyEmailBanner.root.fadeOut {
                    hideVerifyEmailBanner()
                }
            }
        } else {
            with(verifyEmailBanner.root) {
                fadeIn(false)
            }
        }

        // While searching, back leaves search. Otherwise the callback disables itself and
        // dispatches back again, so the next enabled handler or the activity receives it. The
        // callback is tied to viewLifecycleOwner and is removed with the view.
        activity?.onBackPressedDispatcher?.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (searchActive) {
                        leaveSearch()
                    } else {
                        isEnabled = false
                        activity?.onBackPressedDispatcher?.onBackPressed()
                    }
                }
            },
        )
    }

    /**
     * Returns the offset of the first pair with the given tag, or 0 when there is none. For
     * example, [("a", 5), ("a", 9)] gives 5 for "a".
     */
    fun scrollOffsetOf(tag : String) : Int{
        return scrollOffsets
            .filter {
                it.first == tag
            }.let {
                if (it.isNotEmpty()) it.first().second else 0
            }
    }

    /**
     * A refresh result takes precedence over a favorite change: it shows loading, forgets scroll
     * offsets and empties the list. A favorite change during search finds the search item by
     * itemId, sets its favorite flag and redraws its row. The cast throws if no search fragment is
     * attached, and an unmatched id returns with no change.
     */
    fun handleIntentResult(data : Intent){
        if ((data.getBooleanExtra("refresh", false))){
            binding!!.loadingProgressBar.visibility = View.VISIBLE
            scrollOffsets.clear()
            discoverAdapter.items.clear()
            discoverAdapter.notifyDataSetChanged()
            // The load in onResume then goes to the server again.
            ResetScrollAction(this).invoke()
        }
        else if ((data.getBooleanExtra("favorite_changed", false)) && searchActive){
            val id = data.getStringExtra("itemId").orEmpty()
            val favorite = data.getBooleanExtra("favorite", false)
            val fragment =
                childFragmentManager.findFragmentByTag("FRAGMENT_SEARCH") as SearchFragment
            val searchAdapter = fragment.searchAdapter
            val browseItem = searchAdapter.adapterItems.firstOrNull {
                it is SearchItemWrapper && it.item?.information?.itemId == id
            } as SearchItemWrapper? ?: return
            browseItem.item?.favorite = favorite
            searchAdapter.notifyItemChanged(searchAdapter.getPosition(browseItem))
        }
    }

    /**
     * Always forces a reload, unlike the one in onResume.
     */
    fun refreshDiscover() {
        discoverViewModel.loadDiscover(true, favoritesListener,
            deviceInfo(requireContext()))
    }

    /**
     * Stores the step in memory and in shared settings. The timestamp is written only while the
     * stored one is 0, so it marks the first step other than STEP_INIT_ZERO; the prompt check in
     * onViewCreated measures from it. Reaching STEP_FIVE_SEEN emits CORE_APP_READY. The apply()
     * writes are asynchronous.
     */
    fun setOnboardingStep(onboardingTourStep: DiscoverStep) {
        AppSettings.onboardingStep = onboardingTourStep
        AppSettings.settings.edit()
            .putInt(AppHelpers.keyFor(StringBuilder(), "_onboardingTooltipStep"), onboardingTourStep.value)
            .apply()
        if (onboardingTourStep != DiscoverStep.STEP_INIT_ZERO && AppSettings.getOnboardingTourTimeStamp() == 0L) {
            AppSettings.settings.edit()
                .putLong(AppHelpers.keyFor(StringBuilder(), "_onboardingTourTimeStamp"), System.currentTimeMillis())
                .apply()
        }

        if (onboardingTourStep == DiscoverStep.STEP_FIVE_SEEN) {
            discoverViewModel.appEventLiveData.value = AnalyticsEvent.CORE_APP_READY
        }
    }

    /**
     * Replaces the feed with a single placeholder bucket, so LastItemSpacingDecoration adds no
     * space. While searching, it also resets the search fragment.
     */
    fun refreshBuckets() {
        val buckets = listOf(PlaceholderBucket())

        discoverAdapter.apply {
            items.clear()
            items.addAll(buckets)
            notifyDataSetChanged()
        }

        if (searchActive) {
            val fragment = childFragmentManager.findFragmentByTag("FRAGMENT_SEARCH") as? SearchFragment
            fragment?.resetSearch()
        }

    }

    /**
     * Opens the filter sheet on the parent fragment manager, with the source screen in its
     * "source" argument.
     */
    fun showFiltersSheet() {

            FiltersBottomSheet().apply {
                arguments = Bundle().apply {
                    putString("source", "Screen_Discover")
                }
            }.show(parentFragmentManager, "FiltersBottomSheetFragment")
    }

    /**
     * Scans the fully visible rows for the search card. If it is found and the activity is not
     * finishing, step two is saved and the tooltip is anchored to the card. If it is not found,
     * step two is still saved and the list smooth-scrolls to the top. With no fully visible row,
     * nothing happens and the step is not saved.
     */
    fun showOnboardingStepTwo() {
        val step = DiscoverStep.STEP_TWO
        if (binding != null) {
            with(binding!!.bucketListRecyclerView) {
                val manager = layoutManager as LinearLayoutManager
                val currentPosition = manager.findFirstCompletelyVisibleItemPosition()
                val maxPosition = manager.findLastCompletelyVisibleItemPosition()
                if (currentPosition != RecyclerView.NO_POSITION && maxPosition != RecyclerView.NO_POSITION) {
                    for (i in currentPosition..maxPosition) {
                        val child = manager.findViewByPosition(i)
                        val currentActivity = activity
                        if (currentActivity != null && !currentActivity.isFinishing && child is SearchAndFilterCard) {
                            setOnboardingStep(step)
                            (currentActivity as? MainActivity)?.showTooltip(
                                step,
                                child
                            )
                            return
                        }
                    }
                    setOnboardingStep(step)
                    binding!!.bucketListRecyclerView.smoothScrollToPosition(0)
                }
            }
        }
    }

    /**
     * Runs the same scan, but looks for a FavoriteItemView. If none is visible, step four is saved
     * and BucketScroller smooth-scrolls to the favorites row. The scroll is skipped when
     * findFavoritesPosition returns -1.
     */
    fun showOnboardingStepFour() {
        val step = DiscoverStep.STEP_FOUR
        if (binding != null) {
            with(binding!!.bucketListRecyclerView) {
                val manager = layoutManager as LinearLayoutManager
                val currentPosition = manager.findFirstCompletelyVisibleItemPosition()
                val maxPosition = manager.findLastCompletelyVisibleItemPosition()
                if (currentPosition != RecyclerView.NO_POSITION && maxPosition != RecyclerView.NO_POSITION) {
                    for (i in currentPosition..maxPosition) {
                        val child = manager.findViewByPosition(i)
                        val currentActivity = activity
                        if (currentActivity != null && !currentActivity.isFinishing && child is FavoriteItemView) {
                            setOnboardingStep(step)
                            (currentActivity as? MainActivity)?.showTooltip(
                                step,
                                child
                            )
                            return
                        }
                    }
                    setOnboardingStep(step)
                    val favoritesPosition = discoverAdapter.findFavoritesPosition()
                    val scroller = BucketScroller(
                        100.dpToPx(),
                        binding!!.bucketListRecyclerView.context
                    )
                    scroller.targetPosition = favoritesPosition
                    if (favoritesPosition != -1) {
                        (binding!!.bucketListRecyclerView.layoutManager as LinearLayoutManager).startSmoothScroll(
                            scroller
                        )
                    }
                }
            }
        }
    }
}
