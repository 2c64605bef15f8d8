/*
 * Shows the user's order history as a paged list of months, backed by OrderListViewModelNew.
 * onCreate binds the views, sets up observers, then resets paging and calls loadData, which asks
 * the view model for the page in nextPage. Pages arrive through LiveData and are appended by
 * showMonthlyOrders, and failures swap the list for an error view. Swipe-to-refresh and a
 * RESULT_OK from the order screen both run resetList before loadData, and scrolling calls
 * onDelayedAction for later pages.
 */
package com.app.tgtg.activities.tabmorestuff.orderList

import app.analytics.AnalyticsEvent
import app.analytics.EventTrackingManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.LiveDataObserve
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBindings
import com.app.tgtg.R
import com.app.tgtg.activities.orderview.OrderActivity
import com.app.tgtg.customview.GenericErrorView
import com.app.tgtg.model.remote.MonthlyOrders
import com.app.tgtg.model.remote.Order
import databinding.ActivityOrderListBinding
import databinding.BottomNavBinding
import databinding.ToolbarBinding
import app.dialogs.LoadingPopupWindow
import errors.ApiError
import kotlinx.coroutines.launch
import itemlist.ItemWrapper
import base.BaseActivity
import orderlist.OrderClickListener
import orderlist.OrderListAdapter
import orderlist.OrderListScrollListener
import app.settings.AppSettings
import util.navigateBack
import util.setStatusBarColor
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers

class OrderListActivity : BaseActivity(), OrderClickListener {

    /**
     * Holds the paging flags (loadingData, currentPage, nextPage, isInitialized) that this
     * activity reads and resets directly.
     */
    private val viewModel: OrderListViewModelNew by viewModels()
    private val loadingPopup by lazy {
        LoadingPopupWindow(this)
    }
    /**
     * Registered as a field initializer, before the activity starts. When OrderActivity finishes
     * with RESULT_OK the list is cleared and reloaded from the first page, and any other result
     * leaves it as it was.
     */
    private val activityResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == RESULT_OK) {
                resetList()
                loadData()
            }
        }
    /**
     * Enabled from creation, so system back and the toolbar arrow both end in navigateBack with
     * finishActivity set, since the arrow goes through the dispatcher.
     */
    private val backPressedCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                navigateBack(this@OrderListActivity, finishActivity = true)
            }
        }

    private lateinit var binding: ActivityOrderListBinding
    private lateinit var adapter: OrderListAdapter
    private lateinit var layoutManager: LinearLayoutManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent; its children are then looked up by ID and assembled into the
        // binding by hand.
        val view = layoutInflater.inflate(R.layout.activity_order_list, null, false)

        // Binds the layout's views in order and fails on the first one that is missing.
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val bottomNavView = ViewBindings.findChildViewById<View>(view, R.id.bottomNav)
            ?: missingView(R.id.bottomNav)
        val bottomNavBinding = BottomNavBinding.bind(bottomNavView)
        val errorView = ViewBindings.findChildViewById<GenericErrorView>(view, R.id.errorView)
            ?: missingView(R.id.errorView)
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rvOrders)
            ?: missingView(R.id.rvOrders)
        val refreshLayout = ViewBindings.findChildViewById<SwipeRefreshLayout>(view, R.id.swipeRefreshLayout)
            ?: missingView(R.id.swipeRefreshLayout)
        val toolbarView = ViewBindings.findChildViewById<View>(view, R.id.toolbar)
            ?: missingView(R.id.toolbar)
        val toolbarBinding = ToolbarBinding.bind(toolbarView)
        val root = view as ConstraintLayout
        binding = ActivityOrderListBinding(root, bottomNavBinding, errorView, recyclerView, refreshLayout, toolbarBinding)
        setContentView(root)
        window.setStatusBarColor(this, R.color.beige_10)
        onBackPressedDispatcher.addCallback(backPressedCallback)

        LiveDataObserve.observe(viewModel.monthlyOrders, this, ::showMonthlyOrders)
        // Only true values act, and only while isInitialized is set. resetList clears that flag,
        // so a swipe refresh shows just the swipe indicator, not the popup. False values are
        // ignored here, because showMonthlyOrders and showErrors dismiss the popup.
        viewModel.isLoading.observe(this) {
            if (it == true && viewModel.isInitialized) {
                loadingPopup.show()
            }
        }
        // Clearing loadingData lets onDelayedAction request a page again after a failed load.
        LiveDataObserve.observe(viewModel.errorEvents, this) {
            viewModel.loadingData = false
            showErrors(it)
        }

        with(binding) {
            toolbar.ivToolbarBack.setOnClickListener {
                onBackPressedDispatcher.onBackPressed()
            }

            swipeRefreshLayout.setOnRefreshListener {
                resetList()
                loadData()
            }
            layoutManager = object : LinearLayoutManager(this@OrderListActivity) {
                override fun supportsPredictiveItemAnimations(): Boolean = false
            }

            rvOrders.run {
                layoutManager = this@OrderListActivity.layoutManager
                addOnScrollListener(OrderListScrollListener(this@OrderListActivity))
            }
            // The user setting picks which title strings are shown; the fetch does not depend on
            // it.
            val showManufacturerItems = viewModel.userRepository.getUserSettings().showManufacturerItems

            if (showManufacturerItems) {
                toolbar.tvToolbarTitle.setText(getString(R.string.mnu_order_bags_saved_title))
                orderZoneStats.title.setText(getString(R.string.mnu_order_list_order_count))
            } else {
                toolbar.tvToolbarTitle.setText(getString(R.string.order_list_toolbar_title_new))
                orderZoneStats.title.setText(getString(R.string.order_list_total))
            }

            with(orderZoneStats) {
                icon.setImageResource(R.drawable.gfx_suprise_bag_icon_small)
                // The count comes from AppSettings, not from the loaded orders, so a refresh on
                // this screen leaves it unchanged.
                value.text = AppSettings.impact.magicBagCount.toString()
            }

            // Starts empty. showMonthlyOrders and resetList then change this same list in place,
            // so items must stay non-null for their !! calls.
            adapter = OrderListAdapter(this@OrderListActivity, ArrayList())

            rvOrders.setHasFixedSize(true)
            rvOrders.adapter = adapter
        }

        // Paging state is cleared first, so the first loadData requests the first page; the
        // loading popup shows for this first load.
        resetList()
        viewModel.isInitialized = true
        loadData()
        viewModel.tracker.logEvent(AnalyticsEvent.SCREEN_ORDER_LIST)
        applyInsetsListener()
    }

    /**
     * The adapter's items are kept, only hidden, so a later successful page is appended after them
     * unless resetList ran first.
     */
    private fun showErrors(error: ApiError) {
        loadingPopup.dismiss()
        finishRefreshing()
        with(binding) {
            rvOrders.visibility = View.GONE
            layoutError.isVisible = true
            layoutError.showError(error)
        }
    }

    /**
     * Pages accumulate. Reloading from the start without resetList would duplicate entries. The
     * list replaces an error view left by an earlier load.
     */
    private fun showMonthlyOrders(orders: List<ItemWrapper<MonthlyOrders>>) {
        binding.layoutError.isVisible = false
        binding.rvOrders.visibility = View.VISIBLE
        // Each element is one month, wrapped with TYPE_MONTH by the view model; a single
        // notifyDataSetChanged redraws the whole list.
        adapter.items!!.addAll(orders)
        adapter.notifyDataSetChanged()
        finishRefreshing()
        loadingPopup.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Dismissed here so the popup's window does not stay open after the activity is gone.
        if (loadingPopup.isVisibleFlag) {
            loadingPopup.dismiss()
        }
        backPressedCallback.remove()
    }

    /**
     * Returns to the first-page state. Setting nextPage to null makes the next loadData fetch page
     * 0 through the loadingState path. isInitialized false keeps the popup hidden until onCreate
     * or a successful fetch sets it again, and loadingData false lets a new load start.
     */
    private fun resetList() {
        with(binding) {
            rvOrders.scrollToPosition(0)

            with(adapter) {
                items!!.clear()
                notifyDataSetChanged()
            }

            with(viewModel) {
                currentPage = null
                nextPage = null
                isInitialized = false
                loadingData = false
            }
        }
    }

    private fun finishRefreshing() {
        with(binding) {
            swipeRefreshLayout.isRefreshing = false
            adapter.hideLoading()
        }
    }

    /**
     * Marks a load in progress, then asks the view model for nextPage, where null means the first
     * page.
     */
    private fun loadData() {
        viewModel.loadingData = true
        // A later page shows a loading row at the list's end; the first page instead posts
        // loadingState true below, which may show the popup.
        if (viewModel.nextPage != null) {
            adapter.showLoading()
        }

        lifecycleScope.launch(Dispatchers.IO) {
            try {
                viewModel.run {
                    if (nextPage == null) {
                        loadingState.postValue(true)
                    }
                    // The fetch runs in viewModelScope, so the outer coroutine ends at once.
                    // fetchMonthlyOrders reports its own failures through errorEvents, and this
                    // catch only sees errors raised before the fetch is launched.
                    viewModelScope.launch {
                        fetchMonthlyOrders(nextPage)
                    }
                }
            } catch (e: Throwable) {
                finishRefreshing()
            }
        }
    }

    /** Posted by the scroll listener near the end of the list: loads the next page, if any. */
    fun onDelayedAction() {
        // Skips the call while a load is running or when the last fetch set no next page.
        if (!viewModel.loadingData && viewModel.nextPage != null) {
            loadData()
        }
    }

    /**
     * Logs the tap, then opens OrderActivity with the order's ID under the key ORDERID; its result
     * comes back to activityResultLauncher.
     */
    override fun onOrderSelected(order: Order) {
        EventTrackingManager.logEvent(
            AnalyticsEvent.ACTION_SEE_ORDER,
            mapOf(
                "Source" to "Order_List",
                "Item_Type" to order.orderTypeMappedToItemTypeForTracking(),
            ),
        )

        val intent = Intent(this, OrderActivity::class.java)
        intent.putExtra("ORDERID", order.orderId)
        if (activityResultLauncher != null) {
            activityResultLauncher.launch(intent)
        } else {
            startActivityForResult(intent, 333)
        }
        overridePendingTransition(
            R.anim.slide_in_from_right_to_left,
            R.anim.slide_out_from_right_to_left,
        )
    }
}
