/*
 * Hosts the main tabs as TabFragments kept in the fragment manager under each MainTab's name.
 * navigateToDestination shows and hides them, and MainNavigator.currentTab follows the visible one
 * across menu swaps and re-creation. Orders arrive through the view model's ordersState and drive
 * the new-delivery badge and tooltip and OrderChangesHandler. Order popups, tour tooltips and
 * banners all pass through one PopupQueue: onPopupShow displays each one, and onPopupDone releases
 * it so the queue can run the next. System insets are fanned out to subscribers and to
 * WindowMargins, and onDestroy disposes every kept observer and resets the queue.
 */
package com.app.tgtg.activities.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.PopupWindow
import android.widget.TextView
import androidx.activity.DeferredAction
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import app.analytics.AnalyticsEvent
import app.analytics.EventTrackingManager
import app.discover.DiscoverFragment
import com.app.tgtg.activities.main.fragments.favorites.FavoritesFragment
import app.discover.DiscoverStep
import app.listeners.FavoritesListener
import app.main.callbacks.AppUpdateResultHandler
import app.main.callbacks.MainNavigator
import app.main.callbacks.NavigatorDismissAction
import app.main.callbacks.OrderChangesHandler
import app.main.callbacks.OrderStateChangedAction
import app.main.callbacks.ScreenStateHandler
import app.main.callbacks.mainObserversCoroutine
import app.main.callbacks.newDeliveryTooltipCoroutine
import app.main.callbacks.refreshOrdersCoroutine
import app.main.callbacks.voucherObserversCoroutine
import app.onboarding.OrderActionCallback
import app.onboarding.DismissActionCallback
import app.onboarding.HidingPopup
import app.onboarding.ManufacturerPopup
import app.onboarding.OnboardingListener
import app.onboarding.OrderStateChangedPopup
import app.onboarding.OrderTimeChangedPopup
import app.onboarding.PopupCallback
import app.onboarding.PopupQueue
import app.onboarding.ScreenStatePopup
import app.onboarding.OrdersStateChangedPopup
import app.onboarding.OrdersTimeChangedPopup
import app.onboarding.ReceiptsBannerStep
import app.onboarding.TooltipClickListener
import app.onboarding.TooltipPopup
import app.onboarding.TourNextClickListener
import app.onboarding.TourSkipClickListener
import app.onboarding.TourStep
import app.onboarding.VoucherDetailsStep
import app.dialogs.DialogClickListener
import app.itemlist.ClickDispatcher
import app.settings.AppSettings
import app.util.MainTab
import base.BaseActivity
import com.app.tgtg.R
import com.app.tgtg.activities.login.optin.OptInActivity
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.voucher.Voucher
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.material.snackbar.Snackbar
import insets.WindowMargins
import observers.CallbackObserver
import databinding.ActivityMainBinding
import db.CountryInfo
import db.UserDataManager
import kotlinx.coroutines.launch
import onboarding.OptInContext
import tabs.TabFragment
import timber.log.Timber
import utils.ActivityNavigator
import java.text.DateFormat

/**
 * The main screen: the tabs (discover, browse, delivery, favourites, me; my store in business
 * mode) under the bottom navigation, the popups for changed orders and vouchers, and the
 * onboarding tour's tooltips.
 */
class MainActivity : BaseActivity(), PopupCallback, OnboardingListener, InstallStateUpdatedListener,
    FavoritesListener {

    /**
     * These flags are static, so they outlive this instance. A flag set by another screen while
     * this one is paused is seen on the next onResume.
     */
    companion object {
        /** Set by screens that changed orders; the next resume refreshes the discover tab too. */
        @JvmField
        var shouldRefresh = false

        /** Read and cleared by the discover tab, which then reloads from the server. */
        @JvmField
        var shouldRefreshOnResume = false

        /**
         * Bundle key for the visible tab's enum name. It is written in onSaveInstanceState and
         * read back with MainTab.valueOf in onCreate.
         */
        private const val STATE_TAB = "MAIN_TAB"
    }

    /** Injected by the activity component. */
    lateinit var userDataManager: UserDataManager

    /**
     * Set in onCreate. Methods reached from callbacks return early when it is null, while
     * selectTab dereferences it with !! and so needs onCreate to have run.
     */
    var binding: ActivityMainBinding? = null

    /**
     * Created on first access from the view model store, factory and creation extras that the
     * three getter objects take from this activity.
     */
    val mainViewModel: MainActivityViewModel by ViewModelLazy(
        MainActivityViewModel::class,
        MainActivityViewModelStoreGetter(this),
        MainActivityDefaultViewModelFactoryGetter(this),
        MainActivityCreationExtrasGetter(this)
    )

    /**
     * Assigned in onCreate right after the content view is set.
     */
    lateinit var navigator: MainNavigator
    /**
     * Assigned at the end of onCreate. onDestroy reads it, so onCreate must reach that point
     * first.
     */
    lateinit var updateManager: AppUpdateManager
    /**
     * The single queue that orders every popup, tooltip and banner; this activity is its
     * PopupCallback.
     */
    val popupSeries = PopupQueue(this)

    /** Whether the delivery tab is offered (MainActivityVisibilityCallback keeps it). */
    var showManufacturerItems = false

    /** Whether the launch came from the widget; the discover tab reads and clears it. */
    var fromWidget = false

    /** Asks for POST_NOTIFICATIONS when a re-opt-in finds notifications off (Android 13+). */
    val requestPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            Timber.d("POST_NOTIFICATIONS granted: $granted")
        }

    /**
     * Holds the onDone of the running re-opt-in, and nothing while none is running.
     */
    private var reOptInCallback: (() -> Unit)? = null
    private val reOptInLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            val callback = reOptInCallback
            reOptInCallback = null
            callback?.invoke()
        }

    /**
     * The last system insets. They are kept for the offset getters and for subscribers that join
     * later.
     */
    private var insetTop = 0
    private var insetBottom = 0
    private var currentInsets = BaseActivity.Insets(0, 0)
    /**
     * Subscribers added through getInsets().subscribe. Disposed ones are pruned on the next insets
     * change.
     */
    private val insetsObservers = mutableListOf<CallbackObserver<BaseActivity.Insets>>()
    private val marginsUpdates = WindowMargins()
    /**
     * Observers kept by addSubscription and addDisposable. All of them are disposed in onDestroy.
     */
    private val subscriptions = mutableListOf<CallbackObserver<*>>()
    /**
     * Ids of MANUFACTURER orders not yet in the user's shown set. While this list is non-empty the
     * badge and tooltip apply; markNewDeliveriesShown empties it.
     */
    private var newDeliveryOrderIds: List<String> = emptyList()
    /**
     * The voucher banner step currently shown, kept so that an empty voucher list can hide it.
     */
    private var voucherStep: VoucherDetailsStep? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityMainBinding.inflate(layoutInflater)
        this.binding = binding
        setContentView(binding.root)
        navigator = MainNavigator(this)

        // Runs on every insets change. It stores the insets, drops disposed observers, then
        // notifies a copy of the list, so a subscribe call made during notification cannot disturb
        // the iteration.
        applyInsets { insets ->
            insetTop = insets.top
            insetBottom = insets.bottom
            currentInsets = insets
            insetsObservers.removeAll { it.isDisposed }
            insetsObservers.toList().forEach { it.onNext(insets) }
            // The top margin passed here is always 0. The bottom one is the navigation height plus
            // the inset: for example, 168 px plus 48 px gives margins of (0, 216).
            marginsUpdates.update(WindowMargins.Margins(getTopMargin(false), getBottomOffset(true)))
        }

        fromWidget = intent.getBooleanExtra(ActivityNavigator.EXTRA_FROM_WIDGET, false)

        binding.bottomNavigation.setOnItemSelectedListener { item ->
            val tab = MainTab.fromMenuItemId(item.itemId) ?: return@setOnItemSelectedListener false
            navigateToDestination(tab)
            true
        }
        // Reselection is consumed and does nothing. selectTab handles an already selected tab by
        // calling navigateToDestination itself.
        binding.bottomNavigation.setOnItemReselectedListener { }

        // The tab to open: the one shown before a re-creation, the one the launch names, or
        // discover. The bottom navigation opens it when its menu has it, else its first tab.
        val startTab = savedInstanceState?.getString(STATE_TAB)?.let { MainTab.valueOf(it) }
            ?: MainTab.fromScreenName(intent.getStringExtra(ActivityNavigator.EXTRA_SCREEN))
            ?: MainTab.DISCOVER
        // Set before updateBottomNavigation, whose keep check then finds this tab in the freshly
        // inflated menu.
        MainNavigator.currentTab = startTab
        // Known in business mode too, so switching to the consumer tabs brings the delivery tab.
        showManufacturerItems = mainViewModel.userRepository.getUserSettings().showManufacturerItems
        // Inflates the menu for the current mode and selects a tab. The delivery item is visible
        // only when showManufacturerItems is true and business mode is off.
        updateBottomNavigation(isBusinessMode())

        // The delivery tab follows the user's settings; the business tabs have none.
        binding.bottomNavigation.menu.findItem(R.id.mainTabManufacturer)?.let { deliveryItem ->
            MainActivityVisibilityCallback(deliveryItem, this)
                .onVisibilityChanged(mainViewModel.userRepository.getUserSettings().showManufacturerItems)
        }
        // Selects the delivery tab again when the launch named it and delivery is offered. In
        // business mode its item is absent, so selectTab shows its fragment directly.
        if (startTab == MainTab.MANUFACTURER && showManufacturerItems) selectTab(startTab)

        // Only content not yet handled is processed. A value delivered again to a new observer
        // does not rerun the badge logic or OrderChangesHandler.
        mainViewModel.ordersState.observe(this) { resource ->
            resource.getContentIfNotHandled()?.let { orders ->
                onOrdersLoaded(orders)
                OrderChangesHandler(this).invoke(orders)
            }
        }
        mainViewModel.screenState.observe(this) { state -> ScreenStateHandler(this).invoke(state) }
        // Both coroutines run in lifecycleScope and are cancelled when this activity is destroyed.
        lifecycleScope.launch { mainObserversCoroutine() }
        lifecycleScope.launch { voucherObserversCoroutine() }

        updateManager = AppUpdateManagerFactory.create(this)
        // Update info is requested once per onCreate; a successful result goes to
        // AppUpdateResultHandler.
        updateManager.appUpdateInfo.addOnSuccessListener { info -> AppUpdateResultHandler(this).invoke(info) }
    }

    override fun onResume() {
        super.onResume()
        // Turns a pending order change into a one-time discover reload. shouldRefresh is cleared
        // here, and shouldRefreshOnResume is left for the discover tab to consume.
        if (shouldRefresh) {
            shouldRefresh = false
            shouldRefreshOnResume = true
        }
        // Orders are refreshed on every resume, including the first one after onCreate.
        refresh()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saved by enum name, so a restored name must still be a MainTab constant or valueOf
        // throws in onCreate.
        outState.putString(STATE_TAB, MainNavigator.currentTab.name)
        super.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        // Each observer is disposed before the list is cleared, so none keeps calling into a
        // destroyed activity.
        subscriptions.forEach { it.dispose() }
        subscriptions.clear()
        updateManager.unregisterListener(this)
        // The popup queue is reset while binding is still set.
        popupSeries.reset(binding)
        super.onDestroy()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The order list (1000) and an order (333) may have changed the orders.
        if ((requestCode == 1000 || requestCode == 333) && resultCode == Activity.RESULT_OK) {
            shouldRefreshOnResume = true
        }
        // Request 701 with data goes to the discover tab, and only if that fragment exists and its
        // content is a DiscoverFragment; otherwise the result is dropped.
        if (requestCode == 701 && data != null) ((supportFragmentManager.findFragmentByTag(MainTab.DISCOVER.name) as TabFragment?)?.content as? DiscoverFragment)?.handleIntentResult(data)
    }

    /** Refreshes the orders from the server; the popups follow through ordersFlow. */
    fun refresh() {
        lifecycleScope.launch {
            try {
                refreshOrdersCoroutine(mainViewModel)
            } catch (e: Exception) {
                Timber.e(e, "refreshing the orders failed")
                // A failed refresh is logged and reported through screenState, which the
                // screenState observer hands to ScreenStateHandler.
                mainViewModel.screenState.value = api.ApiResult(getString(R.string.main_orders_refresh_failed))
            }
        }
    }

    // ************************************************************************************************
    // Tabs
    // ************************************************************************************************

    /** Selects a tab through the bottom navigation, or shows it directly when it has no item. */
    fun selectTab(tab: MainTab) {
        val nav = binding!!.bottomNavigation
        val item = nav.menu.findItem(tab.menuItemId)
        if (item != null && item.isVisible) {
            // When the item is already selected, setting selectedItemId would only reach the empty
            // reselect listener, so the fragment is shown directly. Otherwise the selection
            // listener navigates.
            if (nav.selectedItemId == tab.menuItemId) navigateToDestination(tab) else nav.selectedItemId = tab.menuItemId
        } else {
            // A tab with no item, or with a hidden one such as delivery in business mode, is still
            // shown, and the menu selection stays where it was.
            navigateToDestination(tab)
        }
    }

    /**
     * Shows the fragment of [tab], adding it under the tab's name the first time, and hides the
     * others. It becomes MainNavigator's current tab.
     */
    fun navigateToDestination(tab: MainTab): TabFragment {
        val manager = supportFragmentManager
        var fragment = manager.findFragmentByTag(tab.name) as TabFragment?
        val transaction = manager.beginTransaction()
        // Every other visible TabFragment is hidden in the same transaction, so only this tab's
        // fragment remains visible among the tab fragments.
        for (other in manager.fragments) {
            if (other is TabFragment && other !== fragment && !other.isHidden) transaction.hide(other)
        }
        if (fragment == null) {
            fragment = TabFragment.newInstance(tab)
            // Added under the tab's name, so that later lookups by tag, here and in
            // onActivityResult, showDiscoverStep and onFavoritesChanged, find it.
            transaction.add(R.id.mainFragmentContainer, fragment, tab.name)
        } else {
            transaction.show(fragment)
        }
        // The commit is synchronous, so the fragment is attached when this method returns it. It
        // also goes through after the state is saved, although such a change can be missing after
        // a restore.
        transaction.commitNowAllowingStateLoss()
        MainNavigator.currentTab = tab
        // Opening the delivery tab counts as seeing the new deliveries.
        if (tab == MainTab.MANUFACTURER && newDeliveryOrderIds.isNotEmpty()) {
            markNewDeliveriesShown()
        }
        return fragment
    }

    /**
     * Switches the bottom navigation between the consumer tabs and the business tabs (my store),
     * keeping the current tab when the new menu has it.
     */
    fun updateBottomNavigation(businessMode: Boolean) {
        val nav = binding?.bottomNavigation ?: return
        // Clearing and re-inflating the menu resets every item, so the delivery item's visibility
        // has to be set again right after.
        nav.menu.clear()
        nav.inflateMenu(if (businessMode) R.menu.main_bottom_navigation_business else R.menu.main_bottom_navigation)
        nav.menu.findItem(R.id.mainTabManufacturer)?.isVisible = showManufacturerItems && !businessMode
        val current = MainNavigator.currentTab
        val keep = nav.menu.findItem(current.menuItemId)?.isVisible == true
        // Example: a user on MANUFACTURER who switches to business mode finds no such item, so the
        // first business item is selected. The menu must not be empty, and its first id must map
        // to a MainTab, or !! throws.
        selectTab(if (keep) current else MainTab.fromMenuItemId(nav.menu.getItem(0).itemId)!!)
    }

    /**
     * Business mode needs both a business user in the view model and the stored isBusinessMode
     * flag. With no stored flag, the current user's isBusiness decides.
     */
    private fun isBusinessMode(): Boolean =
        mainViewModel.isBusinessUser &&
            AppSettings.settings.getBoolean("isBusinessMode", CountryInfo.currentUser().isBusiness)

    /** The bottom navigation's height, plus the bottom system inset when [withInsets]. */
    fun getBottomOffset(withInsets: Boolean): Int {
        val nav = binding?.bottomNavigation ?: return 0
        // Before layout the height is 0, so the measured height is used instead. With a height of
        // 168 and a bottom inset of 48, the result is 216 with insets and 168 without.
        val height = if (nav.height > 0) nav.height else nav.measuredHeight
        return height + if (withInsets) insetBottom else 0
    }

    /** The top margin of the tabs' content: the top system inset when [withInsets]. */
    fun getTopMargin(withInsets: Boolean): Int = if (withInsets) insetTop else 0

    /**
     * The system bars' insets and their updates: each subscriber gets the current insets, then
     * every change, until the observer it gets back is disposed.
     */
    fun getInsets(): InsetsUpdates = InsetsUpdates()

    inner class InsetsUpdates {
        fun subscribe(callback: (BaseActivity.Insets) -> Unit): CallbackObserver<BaseActivity.Insets> {
            val observer = CallbackObserver(callback)
            insetsObservers += observer
            // The new observer gets the current insets at once, then each later change from
            // applyInsets until it is disposed.
            observer.onNext(currentInsets)
            return observer
        }
    }

    /** The margins the tabs' content keeps (top, and the bottom navigation with its inset). */
    fun getMarginsUpdates(): WindowMargins = marginsUpdates

    /** Keeps [observer] until this screen is destroyed, then disposes of it. */
    fun addSubscription(observer: CallbackObserver<*>) {
        subscriptions += observer
    }

    /** Keeps [observer] until this screen is destroyed, then disposes of it. */
    fun addDisposable(observer: CallbackObserver<*>) {
        subscriptions += observer
    }

    fun setTopViewVisible(visible: Boolean) {
        binding?.topView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    // ************************************************************************************************
    // Delivery (manufacturer) tab
    // ************************************************************************************************

    /** Badges the delivery tab while new delivery orders wait to be seen. */
    fun updateManufacturerIcon() {
        val nav = binding?.bottomNavigation ?: return
        // In business mode the menu has no delivery item, so the badge is left untouched.
        if (nav.menu.findItem(R.id.mainTabManufacturer) == null) return
        if (newDeliveryOrderIds.isNotEmpty()) {
            // The badge only marks that new deliveries exist; it shows no count.
            nav.getOrCreateBadge(R.id.mainTabManufacturer).isVisible = true
        } else {
            nav.removeBadge(R.id.mainTabManufacturer)
        }
    }

    /** Points at the delivery tab when there are new delivery orders. */
    fun showNewManufacturerTooltip() {
        // With no new delivery, no tooltip is built.
        if (newDeliveryOrderIds.isEmpty()) return
        val anchor = binding?.bottomNavigation?.findViewById<View>(R.id.mainTabManufacturer) ?: return
        val view = LayoutInflater.from(this).inflate(R.layout.main_order_popup, null)
        view.findViewById<TextView>(R.id.mainOrderPopupTitle).setText(R.string.main_manufacturer_new_delivery_title)
        view.findViewById<TextView>(R.id.mainOrderPopupMessage).setText(R.string.main_manufacturer_new_delivery_text)
        // This window is focusable (the last argument is true), unlike the order popups and the
        // delivery tooltip of the popup queue.
        val window = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        view.findViewById<Button>(R.id.mainOrderPopupAction).apply {
            setText(R.string.main_tab_delivery)
            setOnClickListener {
                window.dismiss()
                selectTab(MainTab.MANUFACTURER)
            }
        }
        view.findViewById<Button>(R.id.mainOrderPopupClose).setOnClickListener { window.dismiss() }
        // Every dismissal, including the one from either button, marks the deliveries as shown.
        window.setOnDismissListener { markNewDeliveriesShown() }
        // If the anchor is not attached yet, the tooltip is not retried for this load; the ids
        // stay, so the badge still shows.
        if (anchor.windowToken != null) window.showAsDropDown(anchor)
    }

    private fun markNewDeliveriesShown() {
        // The ids are taken and cleared first. The action button dismisses the window, which marks
        // them here; the following selectTab then finds the list empty and launches no second
        // coroutine.
        val ids = newDeliveryOrderIds
        newDeliveryOrderIds = emptyList()
        updateManufacturerIcon()
        if (ids.isNotEmpty()) {
            lifecycleScope.launch { newDeliveryTooltipCoroutine(mainViewModel, ids) }
        }
    }

    fun trackDeliveryAvailable() {
        // Sends the current showManufacturerItems value as the Delivery_Available user property.
        EventTrackingManager.setAmplitudeUserProperties(mapOf("Delivery_Available" to showManufacturerItems))
    }

    /** Leaves the delivery tab when delivery is no longer offered. */
    fun redirectFromManufacturer() {
        if (!showManufacturerItems && MainNavigator.currentTab == MainTab.MANUFACTURER) {
            selectTab(MainTab.DISCOVER)
        }
    }

    private fun onOrdersLoaded(orders: Pair<List<Order>, List<Order>>) {
        // Delivery orders the user was not shown yet (UserRepository.markNewDeliveriesAsShown).
        val shown = AppSettings.settings.getStringSet(AppSettings.getCurrentUserId() + "_shownDeliveries", emptySet()).orEmpty()
        // Only orders.first is scanned, against a set stored per user. For example, with
        // MANUFACTURER orders A and B, another order C and a shown set of {A}, the list becomes
        // [B].
        newDeliveryOrderIds = orders.first.filter { "MANUFACTURER" == it.orderType && it.orderId !in shown }.map { it.orderId }
        // With delivery off, the ids are kept but no badge or tooltip is shown.
        if (showManufacturerItems) {
            updateManufacturerIcon()
            showNewManufacturerTooltip()
        }
    }

    // ************************************************************************************************
    // Vouchers and re-opt-in
    // ************************************************************************************************

    /**
     * Shows how many vouchers the user has in the banner over the tabs (VoucherDetailsStep); its
     * close button hides it. No vouchers, no banner.
     */
    fun updateVoucherBanner(vouchers: List<Voucher>) {
        val binding = binding ?: return
        val shown = voucherStep
        // An empty list hides any shown banner and forgets its step.
        if (vouchers.isEmpty()) {
            shown?.hide(binding)
            voucherStep = null
            return
        }
        // Every non-empty update replaces the previous step with a new one.
        val step = VoucherDetailsStep(vouchers)
        voucherStep = step
        val container = binding.popupContainer
        container.title.setText(R.string.main_voucher_banner_title)
        // The size picks the text: 1 gives the singular text, and 3 gives main_voucher_banner_many
        // filled with 3.
        container.message.text = if (vouchers.size == 1) getString(R.string.main_voucher_banner_one)
        else getString(R.string.main_voucher_banner_many, vouchers.size)
        // The voucher banner has no action button, only a close button.
        container.action.visibility = View.GONE
        container.close.setOnClickListener(ClickDispatcher(step, 2, binding))
        step.show(binding)
    }

    /** Opens the newsletter re-opt-in; [onDone] runs when the user comes back. */
    fun showReOptInEmail(onDone: () -> Unit) {
        // Only one callback is kept, so a second call before the first screen returns replaces it.
        reOptInCallback = onDone
        val intent = Intent(this, OptInActivity::class.java)
        intent.putExtra("OPT_IN_TYPE", "newsletter")
        // With REOPTIN, OptInActivity finishes instead of moving on, so the result comes back here
        // and the callback runs.
        intent.putExtra("OPT_IN_CONTEXT", OptInContext.REOPTIN)
        reOptInLauncher.launch(intent)
        overridePendingTransition(R.anim.slide_in_from_bottom_to_top, R.anim.stay)
    }

    /** Opens the push re-opt-in (DeferredAction type 12). */
    fun showPassThroughPush() {
        DeferredAction(12, this).run()
    }

    // ************************************************************************************************
    // Popups
    // ************************************************************************************************

    override fun onPopupShow(popup: TourStep) {
        val binding = binding ?: return
        if (isFinishing) return
        // Each popup is first shown through its own show(binding); its kind then adds a window or
        // a view. A HidingPopup is shown and then hidden at once.
        popup.show(binding)
        when (popup) {
            is OrderTimeChangedPopup -> popup.popupWindow = showOrderPopup(
                popup,
                getString(R.string.main_popup_time_changed_title),
                getString(
                    R.string.main_popup_time_changed_message,
                    popup.order.storeName.orEmpty(),
                    formatTime(popup.order.pickupInterval.intervalEnd)
                ),
                getString(R.string.main_popup_see_order),
                OrderStateChangedAction(this, popup, popup.order)
            )
            is OrdersTimeChangedPopup -> popup.popupWindow = showOrderPopup(
                popup,
                getString(R.string.main_popup_times_changed_title),
                getString(R.string.main_popup_times_changed_message),
                getString(R.string.main_popup_see_orders),
                OrderStateChangedAction(this, popup, null)
            )
            is OrderStateChangedPopup -> popup.popupWindow = showOrderPopup(
                popup,
                getString(R.string.main_popup_order_changed_title),
                getString(R.string.main_popup_order_changed_message, popup.order.storeName.orEmpty()),
                getString(R.string.main_popup_see_order),
                OrderStateChangedAction(this, popup, popup.order)
            )
            is OrdersStateChangedPopup -> popup.popupWindow = showOrderPopup(
                popup,
                getString(R.string.main_popup_orders_changed_title),
                getString(R.string.main_popup_orders_changed_message),
                getString(R.string.main_popup_see_orders),
                OrderStateChangedAction(this, popup, null)
            )
            is ScreenStatePopup -> popup.popupWindow = showOrderPopup(
                popup,
                getString(R.string.main_popup_screen_state_title),
                popup.message.orEmpty(),
                null,
                null
            )
            is ReceiptsBannerStep -> showReceiptsBanner(binding, popup)
            is TooltipPopup -> showTourTooltip(binding, popup)
            is ManufacturerPopup -> showManufacturerTooltip(popup)
            is HidingPopup -> popup.hide(binding)
        }
    }

    /**
     * Takes [popup] out of the series once the user is done with it, and lets the series show the
     * next one.
     */
    fun onPopupDone(popup: TourStep) {
        // Clears current and pending only when they are this very popup, so a newer one is kept.
        // The loop then runs again with the business flag.
        popup.hide(binding)
        popupSeries.activatedPopups.remove(popup)
        if (popupSeries.currentPopup === popup) popupSeries.currentPopup = null
        if (popupSeries.pendingPopup === popup) popupSeries.pendingPopup = null
        popupSeries.runPopupLoop(mainViewModel.isBusinessUser)
    }

    private fun showOrderPopup(
        popup: TourStep,
        title: String,
        message: String,
        actionText: String?,
        action: OrderStateChangedAction?
    ): PopupWindow? {
        val root = binding?.root ?: return null
        val view = LayoutInflater.from(this).inflate(R.layout.main_order_popup, root, false)
        view.findViewById<TextView>(R.id.mainOrderPopupTitle).text = title
        view.findViewById<TextView>(R.id.mainOrderPopupMessage).text = message
        // Not focusable (the last argument is false), unlike the new-delivery tooltip.
        val window = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false)
        val actionButton = view.findViewById<Button>(R.id.mainOrderPopupAction)
        // The action button needs both a text and an action. ScreenStatePopup passes neither, so
        // it only gets a close button.
        if (actionText != null && action != null) {
            actionButton.text = actionText
            val onAction = OrderActionCallback(action)
            // The click runs the OrderStateChangedAction through OrderActionCallback.
            actionButton.setOnClickListener { onAction() }
        } else {
            actionButton.visibility = View.GONE
        }
        val onClose = DismissActionCallback(NavigatorDismissAction(this, popup) {})
        view.findViewById<Button>(R.id.mainOrderPopupClose).setOnClickListener { onClose() }
        // If the root is not attached yet, the show is posted to a later message. It is skipped
        // then if the activity is finishing or the window already shows.
        if (root.windowToken != null) {
            window.showAtLocation(root, Gravity.CENTER, 0, 0)
        } else {
            root.post { if (!isFinishing && !window.isShowing) window.showAtLocation(root, Gravity.CENTER, 0, 0) }
        }
        // Returned so that onPopupShow can store the window on the popup.
        return window
    }

    private fun showReceiptsBanner(binding: ActivityMainBinding, popup: ReceiptsBannerStep) {
        val container = binding.popupContainer
        val orders = popup.orders
        container.title.setText(R.string.main_receipts_banner_title)
        container.message.text = if (orders.size == 1) getString(R.string.main_receipts_banner_one)
        else getString(R.string.main_receipts_banner_many, orders.size)
        container.action.visibility = View.VISIBLE
        container.action.text = getString(if (orders.size == 1) R.string.main_popup_see_order else R.string.main_popup_see_orders)
        // One order gives an action for that order; several give a null order from singleOrNull,
        // and the "see orders" text.
        val onAction = OrderActionCallback(OrderStateChangedAction(this, popup, orders.singleOrNull()))
        container.action.setOnClickListener { onAction() }
        // The close button hides the banner, then frees its place in the popup series.
        val hideBanner = DialogClickListener(popup, 1, binding)
        container.close.setOnClickListener { view ->
            hideBanner.onClick(view)
            // Releases the banner's place in the queue after hiding it, so the next popup can run.
            onPopupDone(popup)
        }
        popup.show(binding)
    }

    private fun showManufacturerTooltip(popup: ManufacturerPopup) {
        val anchor = binding?.bottomNavigation?.findViewById<View>(R.id.mainTabManufacturer)
        // Without a delivery item, or with delivery off, the popup is released at once so the
        // queue moves on.
        if (anchor == null || !showManufacturerItems) {
            onPopupDone(popup)
            return
        }
        if (anchor.windowToken == null) {
            // Shown once the bottom navigation is on screen, unless the series dismissed it meanwhile.
            anchor.post { if (!isFinishing && popupSeries.currentPopup === popup) showManufacturerTooltip(popup) }
            return
        }
        // Counts the showing and its time for ManufacturerTooltipState.
        val userId = AppSettings.getCurrentUserId()
        AppSettings.getUserSettings().edit()
            .putInt(userId + "_manufacturerToolTipShownCount", AppSettings.getManufacturerToolTipShownCount() + 1)
            .putLong(userId + "_manufacturerToolTipShownMillis", System.currentTimeMillis())
            .apply()
        val view = LayoutInflater.from(this).inflate(R.layout.main_onboarding_tooltip, null)
        view.findViewById<TextView>(R.id.mainTooltipTitle).setText(R.string.main_manufacturer_tooltip_title)
        view.findViewById<TextView>(R.id.mainTooltipText).setText(R.string.main_manufacturer_tooltip_text)
        // The skip button is hidden. Next closes the tooltip and opens the delivery tab; close
        // only closes it.
        view.findViewById<View>(R.id.mainTooltipSkip).visibility = View.GONE
        val window = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false)
        val done = DismissActionCallback(NavigatorDismissAction(this, popup) {})
        // Each button dismisses the window before releasing the popup through the dismiss
        // callback.
        view.findViewById<Button>(R.id.mainTooltipNext).setOnClickListener {
            window.dismiss()
            done()
            selectTab(MainTab.MANUFACTURER)
        }
        view.findViewById<ImageButton>(R.id.mainTooltipClose).setOnClickListener {
            window.dismiss()
            done()
        }
        window.showAsDropDown(anchor)
    }

    private fun formatTime(isoTime: String?): String {
        // Null or empty input gives an empty string. Text that Instant.parse rejects is returned
        // unchanged; anything else is shown in the short time format of the default locale and
        // time zone.
        if (isoTime.isNullOrEmpty()) return ""
        return try {
            DateFormat.getTimeInstance(DateFormat.SHORT).format(java.util.Date(java.time.Instant.parse(isoTime).toEpochMilli()))
        } catch (e: Exception) {
            isoTime
        }
    }

    // ************************************************************************************************
    // Onboarding tour
    // ************************************************************************************************

    /** Shows the tour's tooltip for [step] on [anchor] (the discover feed's card or row). */
    fun showTooltip(step: DiscoverStep, anchor: View) {
        enqueueOnboardingTooltip(step, anchor)
    }

    /**
     * Queues the tooltip of [step]; without an anchor it points at the step's tab in the bottom
     * navigation.
     */
    fun enqueueOnboardingTooltip(step: DiscoverStep, anchor: View?) {
        // An explicit anchor wins, then the step's tab. The tooltip is dropped only when there is
        // no binding.
        val target = anchor ?: tourAnchor(step) ?: return
        popupSeries.showPopup(TooltipPopup(step, target), mainViewModel.isBusinessUser)
        // While a series runs the tooltip only joins it; with no popup showing, it shows now.
        if (popupSeries.seriesRunning && popupSeries.currentPopup == null) {
            popupSeries.runPopupLoop(mainViewModel.isBusinessUser)
        }
    }

    private fun tourAnchor(step: DiscoverStep): View? {
        // STEP_THREE points at the browse tab and every other step at discover. If that item's
        // view is not found, the whole bottom navigation becomes the anchor.
        val itemId = if (step == DiscoverStep.STEP_THREE) R.id.mainTabBrowse else R.id.mainTabDiscover
        return binding?.bottomNavigation?.findViewById(itemId) ?: binding?.bottomNavigation
    }

    private fun showTourTooltip(binding: ActivityMainBinding, popup: TooltipPopup) {
        val step = popup.step
        val view = LayoutInflater.from(this).inflate(R.layout.main_onboarding_tooltip, binding.onboardingTooltipContainer, false)
        // Any step other than the first three gets the step-four texts.
        val (title, text) = when (step) {
            DiscoverStep.STEP_ONE -> R.string.main_tour_step_one_title to R.string.main_tour_step_one_text
            DiscoverStep.STEP_TWO -> R.string.main_tour_step_two_title to R.string.main_tour_step_two_text
            DiscoverStep.STEP_THREE -> R.string.main_tour_step_three_title to R.string.main_tour_step_three_text
            else -> R.string.main_tour_step_four_title to R.string.main_tour_step_four_text
        }
        view.findViewById<TextView>(R.id.mainTooltipTitle).setText(title)
        view.findViewById<TextView>(R.id.mainTooltipText).setText(text)
        val window = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false)
        // Stored on the popup so that a delayed show can check this window is still the popup's
        // current one.
        popup.tooltipWindow = window
        view.findViewById<Button>(R.id.mainTooltipNext).setOnClickListener(TourNextClickListener(popup, this, step))
        view.findViewById<Button>(R.id.mainTooltipSkip).setOnClickListener(TourSkipClickListener(popup, this, step))
        view.findViewById<ImageButton>(R.id.mainTooltipClose).setOnClickListener(TooltipClickListener(0, popup, binding, this))
        // The container is made visible here and hidden again in finishTour.
        binding.onboardingTooltipContainer.visibility = View.VISIBLE
        val anchor = popup.anchorView
        if (anchor.windowToken != null) {
            window.showAsDropDown(anchor)
        } else {
            // Shown once the anchor is on screen.
            anchor.post { if (!isFinishing && popup.tooltipWindow === window) window.showAsDropDown(anchor) }
        }
    }

    /**
     * Null when the current popup is no tour tooltip, so the tour handlers below release nothing
     * else.
     */
    private fun currentTourPopup(): TooltipPopup? = popupSeries.currentPopup as? TooltipPopup

    override fun onNext(step: DiscoverStep) {
        // Releases the current tooltip first. Steps one and three are followed by steps the
        // discover feed shows, step two is followed by a tooltip on the browse tab, and any later
        // step ends the tour.
        currentTourPopup()?.let { onPopupDone(it) }
        when (step) {
            DiscoverStep.STEP_ONE -> showDiscoverStep(DiscoverStep.STEP_TWO)
            DiscoverStep.STEP_TWO -> {
                // Stored before enqueueing, so step three is remembered even when its tooltip
                // cannot show.
                AppSettings.onboardingStep = DiscoverStep.STEP_THREE
                enqueueOnboardingTooltip(DiscoverStep.STEP_THREE, null)
            }
            DiscoverStep.STEP_THREE -> showDiscoverStep(DiscoverStep.STEP_FOUR)
            else -> finishTour()
        }
    }

    override fun onSkip(step: DiscoverStep) {
        currentTourPopup()?.let { onPopupDone(it) }
        finishTour()
    }

    override fun onClose() {
        currentTourPopup()?.let { onPopupDone(it) }
        finishTour()
    }

    /** Lets the discover feed show [step] on its own card or row. */
    private fun showDiscoverStep(step: DiscoverStep) {
        AppSettings.onboardingStep = step
        // Switches to discover first so that its feed exists. If the fragment is missing or its
        // content is no DiscoverFragment, the step is only stored.
        if (MainNavigator.currentTab != MainTab.DISCOVER) selectTab(MainTab.DISCOVER)
        val discover = (supportFragmentManager.findFragmentByTag(MainTab.DISCOVER.name) as TabFragment?)?.content as? DiscoverFragment
        when (step) {
            DiscoverStep.STEP_TWO -> discover?.showOnboardingStepTwo()
            DiscoverStep.STEP_FOUR -> discover?.showOnboardingStepFour()
            else -> {}
        }
    }

    private fun finishTour() {
        // The completion event is tracked only on the first finish; later calls only hide the
        // container.
        if (AppSettings.onboardingStep != DiscoverStep.STEP_FIVE_SEEN) {
            AppSettings.onboardingStep = DiscoverStep.STEP_FIVE_SEEN
            mainViewModel.trackEvent(AnalyticsEvent.ACTION_ONBOARDING_COMPLETED, null)
        }
        binding?.onboardingTooltipContainer?.visibility = View.GONE
    }

    // ************************************************************************************************
    // Favourites
    // ************************************************************************************************

    /** The favourites tab reloads, if it was opened already. */
    override fun onFavoritesChanged() {
        // Looked up by tag, so a favourites tab that was never opened has nothing to reload.
        val tab = supportFragmentManager.findFragmentByTag(MainTab.FAVORITES.name) as TabFragment?
        (tab?.content as? FavoritesFragment)?.refresh()
    }

    // ************************************************************************************************
    // In-app update
    // ************************************************************************************************

    override fun onStateUpdate(state: InstallState) {
        // Only the DOWNLOADED state shows the indefinite snackbar, and its action completes the
        // update.
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            val root = binding?.root ?: return
            Snackbar.make(root, R.string.main_update_downloaded, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.main_update_restart) { updateManager.completeUpdate() }
                .show()
        }
    }
}
