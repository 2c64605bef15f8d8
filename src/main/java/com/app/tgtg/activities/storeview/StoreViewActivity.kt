/*
 * Shows one store's detail screen. onCreate inflates and checks the layout, pads the bars for
 * window insets, wires back handling, then observes the view model's store, loading and error
 * LiveData before launching a coroutine that fills them. The store comes from saved state when
 * present, otherwise from the repository by id. Lifecycle callbacks are forwarded to the map
 * helper's adapter. A loading popup is shown on window attach once onCreate has finished.
 */
package com.app.tgtg.activities.storeview

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.analytics.AnalyticsEvent
import com.app.tgtg.R
import com.app.tgtg.model.remote.item.StoreInformation
import databinding.StoreViewViewBinding
import app.dialogs.LoadingPopupWindow
import kotlinx.coroutines.launch
import logging.Logger
import screens.BackButtonClick
import base.BaseActivity
import screens.ErrorObserver
import screens.LoadingObserver
import screens.StoreItemListener
import screens.StoreObserver
import screens.ToolbarBackClick
import storemap.StoreListItem
import storemap.StoreMapHelper
import app.util.NavigationBuilder
import app.util.ViewUtils
import extensions.setOnClickAction
import androidx.core.view.updatePadding

class StoreViewActivity : BaseActivity() {

    companion object {
        const val UNSET_STATE = 0
    }

    val viewModel: StoreViewModel by viewModels()
    lateinit var binding: StoreViewViewBinding
    var mapHelper: StoreMapHelper? = null
    var itemListener: StoreItemListener? = null
    var items: ArrayList<StoreListItem>? = null
    var loadingPopup: LoadingPopupWindow? = null

    /**
     * Set true only at the end of onCreate. onAttachedToWindow checks it so the popup is anchored
     * only after the lateinit binding has been assigned.
     */
    var isViewReady = false

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        if (isViewReady) {
            // The popup is created on the first attach and reused on later ones.
            if (loadingPopup == null) {
                loadingPopup = LoadingPopupWindow(this)
            }

            loadingPopup!!.showAt(binding.motionLayout)
        }
    }

    public override fun onCreate(state: Bundle?) {
        super.onCreate(state)

        val window = window
        ViewUtils.setStatusBarColor(window, this, R.color.neutral_10)

        // Inflate and bind the layout, remembering the first required view that is missing
        val view = layoutInflater.inflate(R.layout.store_view_view, null, false)
        // Each lookup records its id here before running, so when one returns null the exception
        // names exactly that view. For example, a layout lacking rvItemList passes the earlier
        // lookups, stops there and reports rvItemList's resource name.
        var missingId = R.id.branchName
        val inflated = run bind@{
            val branchName = ViewBindings.findChildViewById<TextView>(view, R.id.branchName) ?: return@bind null
            missingId = R.id.distance
            val distance = ViewBindings.findChildViewById<TextView>(view, R.id.distance) ?: return@bind null
            missingId = R.id.ibBack
            val ibBack = ViewBindings.findChildViewById<ImageButton>(view, R.id.ibBack) ?: return@bind null
            missingId = R.id.ibBackContainer
            val ibBackContainer = ViewBindings.findChildViewById<LinearLayout>(view, R.id.ibBackContainer) ?: return@bind null
            missingId = R.id.infoLayout
            // infoLayout and view are only checked for presence; the binding does not keep them.
            ViewBindings.findChildViewById<LinearLayout>(view, R.id.infoLayout) ?: return@bind null
            missingId = R.id.ivStoreLogo
            val ivStoreLogo = ViewBindings.findChildViewById<ImageView>(view, R.id.ivStoreLogo) ?: return@bind null
            missingId = R.id.ivToolbarBack
            val ivToolbarBack = ViewBindings.findChildViewById<ImageButton>(view, R.id.ivToolbarBack) ?: return@bind null
            // The cast throws ClassCastException if the layout root is not a MotionLayout.
            val root = view as MotionLayout
            missingId = R.id.rvItemList
            val rvItemList = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rvItemList) ?: return@bind null
            missingId = R.id.storeViewToolbar
            val storeViewToolbar = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.storeViewToolbar) ?: return@bind null
            missingId = R.id.toolbarTitle
            val toolbarTitle = ViewBindings.findChildViewById<TextView>(view, R.id.toolbarTitle) ?: return@bind null
            missingId = R.id.tvStoreName
            val tvStoreName = ViewBindings.findChildViewById<TextView>(view, R.id.tvStoreName) ?: return@bind null
            missingId = R.id.view
            ViewBindings.findChildViewById<View>(view, R.id.view) ?: return@bind null
            StoreViewViewBinding(
                root, branchName, distance, ibBack, ibBackContainer, ivStoreLogo,
                ivToolbarBack, root, rvItemList, storeViewToolbar, toolbarTitle, tvStoreName
            )
        }
        if (inflated == null) {
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }

        binding = inflated
        setContentView(inflated.root)

        // Pad the top bar and the list by the window insets
        // Both top bars get the top inset; the list gets the bottom inset so its last rows clear
        // the navigation area.
        val onInsets: (BaseActivity.Insets) -> Unit = { insets ->
            binding.ibBackContainer.updatePadding(top = insets.top)

            binding.storeViewToolbar.updatePadding(top = insets.top)
            binding.rvItemList.updatePadding(bottom = insets.bottom)
        }
        applyInsets(onInsets)

        onBackPressedDispatcher.addCallback(backCallback)
        binding.ibBack.setOnClickAction(BackButtonClick(this))
        binding.ivToolbarBack.setOnClickAction(ToolbarBackClick(this))

        // The saved bundle is handed to the map helper so its map can restore state; the adapter
        // then receives the lifecycle calls forwarded below.
        mapHelper = StoreMapHelper(this, state)
        viewModel.store.observe(
            this,
            StoreObserver(this)
        )

        viewModel.loading.observe(
            this,
            LoadingObserver(this)
        )

        viewModel.error.observe(
            this,
            ErrorObserver(this)
        )

        // From here on, onAttachedToWindow may show the loading popup.
        isViewReady = true

        val storeViewModel = viewModel
        Logger.tree.log(
            "Display Type: ${storeViewModel.savedStateHandle.get<String>("displayType")}" +
                " , Filler Type: ${storeViewModel.savedStateHandle.get<String>("fillerType")}"
        )
        storeViewModel.viewModelScope.launch {
            val storeInfo = storeViewModel.storeInfo
            // The location is obtained before the loading flag is posted and is passed to the
            // fetch.
            val location = storeViewModel.locationManager.currentLocation()

            storeViewModel.mutableLoading.postValue(true)

            try {
                var store: StoreInformation? = null
                val storeId = storeViewModel.storeId

                // Saved store information wins: the repository is asked only when none was passed
                // and an id exists. If both are null, null is posted as the store.
                if (storeInfo == null && storeId != null) {
                    store = storeViewModel.storeRepository.fetchStore(storeId, location).store
                }

                storeViewModel.mutableStore.postValue(storeInfo ?: store)
                storeViewModel.mutableLoading.postValue(false)
            } catch (e: Throwable) {
                storeViewModel.mutableError.postValue(true)
                storeViewModel.mutableLoading.postValue(false)
            }
        }

        // A recreated screen whose store is already loaded is tracked by onResume instead.
        if (viewModel.store.value == null) {
            viewModel.eventTrackingManager.logEvent(AnalyticsEvent.SCREEN_STORE)
        }
    }

    val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            val activity = this@StoreViewActivity
            // Opened as the only screen: go to the discover screen instead of leaving the app
            if (activity.isTaskRoot) {
                val taskBuilder = NavigationBuilder(activity)
                taskBuilder.setDestination(NavigationBuilder.Destination.DISCOVER)
                taskBuilder.clearStack = true
                taskBuilder.start()
            }
            // Runs in both cases and is followed by a left-to-right slide animation.
            activity.finish()
            activity.overridePendingTransition(
                R.anim.slide_in_from_left_to_right,
                R.anim.slide_out_from_left_to_right
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Forwarded only when both the helper and its adapter exist; onPause, onDestroy,
        // onLowMemory and onSaveInstanceState forward their events the same way.
        mapHelper?.mapViewAdapter?.resume()

        if (viewModel.store.value != null) {
            viewModel.eventTrackingManager.logEvent(AnalyticsEvent.SCREEN_STORE)
        }
    }

    override fun onPause() {
        super.onPause()
        mapHelper?.mapViewAdapter?.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mapHelper?.mapViewAdapter?.destroy()
        // Detaches the back callback from the dispatcher it was added to in onCreate.
        backCallback.remove()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Dismisses the popup shown in onAttachedToWindow, if one was created.
        loadingPopup?.dismiss()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapHelper?.mapViewAdapter?.onLowMemory()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Map state is written into outState before the superclass saves its own state.
        mapHelper?.mapViewAdapter?.saveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

}
