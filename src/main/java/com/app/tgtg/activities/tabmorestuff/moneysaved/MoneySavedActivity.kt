/*
 * Shows money-saved entries as a horizontally paged list, with a message below that changes with
 * the visible entry's magic bag count. onCreate builds the binding, connects the view model's
 * three LiveData to handler objects given this activity, sets up listeners and the RecyclerView,
 * then sets loading to true and starts LoadMoneySavedCoroutine in viewModelScope. onPrevious and
 * onNext scroll one entry within the adapter's bounds and refresh the message. The lateinit
 * adapter and binding are set only in onCreate, so navigation callbacks must not run before it.
 */
package com.app.tgtg.activities.tabmorestuff.moneysaved

import androidx.activity.LiveDataObserve
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.analytics.AnalyticsEvent
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.viewbinding.ViewBindings
import com.app.tgtg.R
import com.app.tgtg.customview.GenericErrorView
import databinding.ActivityMoneySavedBinding
import databinding.BottomNavBinding
import databinding.ToolbarBinding
import app.dialogs.LoadingPopupWindow
import util.setStatusBarColor
import extensions.closeScreen
import formatting.CurrencyFormatter
import app.ui.clicklisteners.PopupClickListener
import app.ui.clicklisteners.SwitchClickListener
import base.BaseActivity
import screens.LoadMoneySavedCoroutine
import screens.MoneySavedAdapter
import screens.MoneySavedResponseHandler
import screens.NavigationListener
import screens.ScrollListener
import screens.StateChangeHandler
import screens.ValueChangeHandler
import app.settings.AppSettings
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class MoneySavedActivity : BaseActivity(), NavigationListener {

    val viewModel: MoneySavedViewModel by viewModels()

    lateinit var binding: ActivityMoneySavedBinding
    val loadingPopup: LoadingPopupWindow by lazy { LoadingPopupWindow(this) }
    lateinit var adapter: MoneySavedAdapter
    lateinit var layoutManager: LinearLayoutManager


    /**
     * A negative position such as -1 leaves the message unchanged; any other value must index into
     * adapter.items.
     */
    fun updateSavingsMessage(currentPos: Int) {
        if (currentPos < 0) {
            return
        }
        val savings = adapter.items[currentPos]
        val message = when {
            // Only a count of exactly zero picks the no-savings text; every other count picks the
            // estimate text.
            savings.magicBagCount == 0 -> {
                getString(R.string.money_saved_no_magic_saved)
            }
            else -> {
                getString(R.string.money_saved_estimate_message)
            }
        }
        binding.message.text = message
    }

    // Inflates the layout and binds its views, failing on the first missing required view
    private fun inflateBinding(): ActivityMoneySavedBinding {
        val view = layoutInflater.inflate(R.layout.activity_money_saved, null, false)
        // missingId always names the view being looked up, so a null lookup exits the run block
        // and the exception below names that view.
        var missingId = R.id.bottomNav
        run {
            val bottomNavView = ViewBindings.findChildViewById<View>(view, R.id.bottomNav) ?: return@run
            val bottomNav = BottomNavBinding.bind(bottomNavView)
            missingId = R.id.btnNoMagicBagsSaved
            val btnNoMagicBagsSaved = ViewBindings.findChildViewById<Button>(view, R.id.btnNoMagicBagsSaved) ?: return@run
            missingId = R.id.errorView
            val errorView = ViewBindings.findChildViewById<GenericErrorView>(view, R.id.errorView) ?: return@run
            missingId = R.id.message
            val message = ViewBindings.findChildViewById<TextView>(view, R.id.message) ?: return@run
            missingId = R.id.rvMoneySaved
            val rvMoneySaved = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rvMoneySaved) ?: return@run
            missingId = R.id.toolbar
            val toolbarView = ViewBindings.findChildViewById<View>(view, R.id.toolbar) ?: return@run
            val toolbar = ToolbarBinding.bind(toolbarView)
            // Reached only when every lookup succeeded, and this return leaves the function, so
            // the throw is skipped.
            return ActivityMoneySavedBinding(
                view as ConstraintLayout,
                bottomNav,
                btnNoMagicBagsSaved,
                errorView,
                message,
                rvMoneySaved,
                toolbar
            )
        }
        // If the errorView lookup fails, for example, missingId is still R.id.errorView here.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = inflateBinding()

        // region Window setup
        setContentView(binding.root)
        window.setStatusBarColor(this, colorRes = R.color.beige_10)
        // Registered with this activity's dispatcher and removed again in onDestroy.
        onBackPressedDispatcher.addCallback(backPressedCallback)
        // endregion

        //region MoneySaved Lifecycle
        LiveDataObserve.observe(viewModel.moneySaved, this, MoneySavedResponseHandler(this))
        viewModel.loading.observe(this, ValueChangeHandler(this))
        LiveDataObserve.observe(viewModel.stateResult, this, StateChangeHandler(this))
        //endregion

        //region ClickListeners
        binding.toolbar.ivToolbarBack.setOnClickListener(
            SwitchClickListener(15, this)
        )
        binding.btnNoMagicBagsSaved.setOnClickListener(PopupClickListener(11, this))
        //endregion

        binding.rvMoneySaved.addOnScrollListener(ScrollListener(this))

        //region Class Setup
        binding.toolbar.tvToolbarTitle.text = getString(R.string.money_saved_toolbar_title)
        binding.bottomNav.apply {
            title.text = getString(R.string.money_saved_total_savings)
            icon.setImageResource(R.drawable.gfx_dollar_bill_icon_small)

            // The total comes from the stored impact in AppSettings, not from the loaded list,
            // shown with one decimal place.
            value.text = CurrencyFormatter.format(AppSettings.getImpact().moneySaved, numberOfDecimals = 1)

        }
        adapter = MoneySavedAdapter(this)
        binding.rvMoneySaved.apply {
            setHasFixedSize(false)
            // The third argument is reverseLayout = true, so position 0 sits at the trailing end
            // and higher positions extend toward the start.
            this@MoneySavedActivity.layoutManager = LinearLayoutManager(this@MoneySavedActivity, LinearLayoutManager.HORIZONTAL, true)
            this.layoutManager = this@MoneySavedActivity.layoutManager
            // Snapping settles one entry at a time, matching the one-step moves in onPrevious and
            // onNext.
            PagerSnapHelper().attachToRecyclerView(this)
            // Inside apply, a bare adapter means the RecyclerView's property, so the activity's
            // field needs the qualifier.
            adapter = this@MoneySavedActivity.adapter
        }
        //endregion


        // Load the money saved data
        viewModel.loading.value = true
        // loading is set before the launch, so the loading observer receives true before the
        // coroutine runs.
        viewModel.viewModelScope.launch(
            block = LoadMoneySavedCoroutine(viewModel, null)
        )

        viewModel.tracker.logEvent(AnalyticsEvent.SCREEN_MONEY_SAVED)
        applyInsetsListener()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Reading loadingPopup creates the popup if it was never built, and it is hidden only when it is
        // showing.
        if (loadingPopup.isVisibleFlag) {
            loadingPopup.hide()
        }
        // Detaches the callback so the dispatcher no longer holds a reference to this destroyed
        // activity.
        backPressedCallback.remove()
    }

    /**
     * Moves one entry back. For currentPos 3 with 5 items, it scrolls to 2 and shows the message
     * for items[2]. A position of 0 or below does nothing.
     */
    override fun onPrevious(currentPos: Int) {
        if (currentPos <= 0) return
        if (adapter.items.size > currentPos - 1) {
            binding.rvMoneySaved.smoothScrollToPosition(currentPos - 1)
            updateSavingsMessage(currentPos - 1)
        }
    }

    /**
     * Moves one entry forward only when one exists. For 5 items, currentPos 4 gives 5, which is
     * not below the size, so nothing happens.
     */
    override fun onNext(currentPos: Int) {
        if (adapter.items.size > currentPos + 1) {
            binding.rvMoneySaved.smoothScrollToPosition(currentPos + 1)
            updateSavingsMessage(currentPos + 1)
        }
    }

    /**
     * Enabled from the start, so the back action always closes the screen with an animation
     * instead of running the default handling.
     */
    private val backPressedCallback = object : OnBackPressedCallback(enabled = true) {
        override fun handleOnBackPressed() {
            this@MoneySavedActivity.closeScreen(animate = true)
        }
    }
}
