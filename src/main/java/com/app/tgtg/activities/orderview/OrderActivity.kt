/*
 * Drives the screen for a single order. onCreate asks the view model for the order id, starts the
 * fetch, and then hands later updates to OrderObserver and OrderEventHandler through the order and
 * error LiveData. The public fields (swipeActive, lastState, notificationsPending, showSwipeHint,
 * orderState and others) are shared state that outside helpers can read or set. The companion
 * functions take the activity and work on its views and view model. Views are looked up through
 * findCachedViewById. The time-change receiver is registered in onStart and unregistered in
 * onDestroy.
 */
package com.app.tgtg.activities.orderview

import androidx.fragment.app.FadeEndAction
import android.animation.ValueAnimator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Point
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.annotation.IdRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.viewModelScope

import com.app.tgtg.R
import com.app.tgtg.activities.main.MainActivity
import com.app.tgtg.activities.tabmorestuff.contactus.ContactUsActivity
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.order.NpsRating
import com.app.tgtg.model.remote.order.OrderRatingItem
import com.app.tgtg.model.remote.order.OrderState
import com.app.tgtg.model.remote.order.Rating
import com.google.android.material.bottomsheet.BottomSheetBehavior

import app.orderview.support.OrderActivityBottomSheetTask
import app.orderview.support.OrderViewsRevealCallback
import orderscreen.ConfirmNameAction
import app.orderview.support.InputFocusListener
import orderscreen.NameTextAction
import base.BaseActivity
import orderscreen.OrderEventHandler
import orderscreen.OrderObserver
import app.orderview.support.AnimatorUpdateDispatcher

import app.ui.order.NotificationReminderCard
import app.orderview.support.OrderItemAdapter

import app.analytics.AnalyticsEvent
import app.util.AnimationEndListener
import util.dpToPx
import util.setStatusBarColor
import dialogs.MaxHeightLayout
import dialogs.PopupDialog
import app.dialogs.LoadingPopupWindow

import bindings.OrderViewContainerBinding

import contact.ContactUsEntry
import observers.EventObserver
import extensions.onTextChanged
import extensions.setOnSafeClickListener
import nps.NpsItem
import survey.npsStepName

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.util.ViewUtils
import util.navigateBack

class OrderActivity : BaseActivity() {

    companion object {

        const val DEFAULT_STATE = 0

        /**
         * Builds a focusable popup centred on the content view, with the name field filled in from
         * the user's name or showing a hint when the name is empty. ConfirmNameAction gets the
         * field, the error view, the activity and the window.
         */
        fun showWhoIsCollectingPopup(activity: OrderActivity) {
            val popupView = MaxHeightLayout(activity)
            val size = Point().also { activity.windowManager.defaultDisplay.getSize(it) }
            // Both width and height leave a dpToPx(32) margin. For example, with a 1080 px wide
            // display and dpToPx(32) = 96, the popup is 984 px wide. Height is only a cap through
            // maxHeight, because the window itself wraps its content.
            val width = size.x - dpToPx(32)
            val height = size.y - dpToPx(32)
            View.inflate(popupView.context, R.layout.who_is_collecting_order_popup, popupView)
            popupView.maxHeight = height
            // The final true makes the window focusable, so the EditText can take keyboard input.
            val popupWindow = PopupWindow(popupView, width, LinearLayout.LayoutParams.WRAP_CONTENT, true)
            popupWindow.animationStyle = R.anim.fade_in_duration_500
            popupWindow.showAtLocation(activity.findViewById<View>(android.R.id.content), Gravity.CENTER, 0, 0)
            val etName: EditText = popupView.findViewById(R.id.etName)
            val tvError: View = popupView.findViewById(R.id.tvError)
            val btnPositive: View = popupView.findViewById(R.id.btnPositive)

            etName.isFocusable = true
            if (activity.viewModel.userRepository.getUser().name.isEmpty()) {
                etName.setHint(R.string.profile_menu_item_name)
            } else {
                etName.setText(activity.viewModel.userRepository.getUser().name)
            }
            etName.onFocusChangeListener = InputFocusListener(activity, etName)
            onTextChanged(etName, NameTextAction(tvError))

            setOnSafeClickListener(btnPositive, ConfirmNameAction(etName, tvError, activity, popupWindow))
            ViewUtils.dimBehind(popupWindow)
        }

        /**
         * Precondition: the order LiveData must already hold a value, because casting null to
         * Order throws. The tapToCollectView must also exist, or the LinearLayout cast throws.
         */
        fun collectOrder(activity: OrderActivity) {
            val viewModel = activity.viewModel
            viewModel.analytics.logEvent(AnalyticsEvent.ACTION_COLLECTION_ACTIVATED)
            val order = activity.viewModel.order.value as Order
            val orderId = order.orderId
            val tapToCollectView = activity.findCachedViewById(R.id.tapToCollectView) as LinearLayout
            val animator = tapToCollectView
                .animate()
                .alpha(0F)
                .setDuration(250L)
            // OrderViewsRevealCallback runs only after the 250 ms fade-out has finished.
            val listener = AnimationEndListener()
            listener.onAnimationEnd = OrderViewsRevealCallback(activity, orderId)
            animator.setListener(listener).start()
        }
    }

    /**
     * Assigned in onCreate before anything else reads it.
     */
    lateinit var binding: OrderViewContainerBinding
    /**
     * Maps view ids to found views. Entries are kept for the activity's lifetime.
     */
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * Assigned in onCreate before the order id check, so it is set even when the screen finishes
     * early.
     */
    lateinit var bottomSheetBehavior: BottomSheetBehavior<View>
    val listAdapter: OrderItemAdapter by lazy { OrderItemAdapter() }
    private val notificationBanner: NotificationReminderCard by lazy { NotificationReminderCard(this) }
    val viewModel: OrderViewModel by viewModels()
    val loadingPopup: LoadingPopupWindow by lazy { LoadingPopupWindow(this) }

    var sheetStartY: Int = 0
    private var sheetEndY: Int = 0
    var swipeActive: Boolean = false
    private var tapTimer: CountDownTimer? = null
    private var hideTimer: CountDownTimer? = null
    var swipeEnabled: Boolean = false
    /**
     * Passed to trackScreenView on every resume. While it is null, no screen event is logged.
     */
    var lastState: String? = null
    /**
     * When true, onResume rebuilds the notification banner from the current system notification
     * setting.
     */
    var notificationsPending: Boolean = false
    var showSwipeHint = false
    var orderState: OrderState? = null
    private val timeChangeReceiver: TimeChangeReceiver = TimeChangeReceiver()
    /**
     * Holds a survey the user has not rated yet. If it is still set in onDestroy, it is tracked as
     * unrated.
     */
    private var npsItem: NpsItem? = null
    private var helpDeskPending: Boolean = false
    /**
     * Set to true when trackScreenView gets a null state, and cleared after a successful log.
     */
    private var trackingSkipped: Boolean = false

    /**
     * Enabled from creation. Because it is added without a lifecycle owner, onDestroy removes it
     * by hand.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            this@OrderActivity.navigateBack()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarColor(window, this, R.color.beige_10)
        binding = OrderViewContainerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        onBackPressedDispatcher.addCallback(backCallback)

        binding.toolbar.tvToolbarTitle.text = getString(R.string.order_toolbar_title)
        // The toolbar back button goes through the dispatcher, so it runs the same backCallback as
        // the system back gesture.
        setOnSafeClickListener(binding.toolbar.ivToolbarBack) { onBackPressedDispatcher.onBackPressed() }

        bottomSheetBehavior = BottomSheetBehavior.from(findCachedViewById(R.id.orderBottomSheet) as CoordinatorLayout)
        val orderId = viewModel.getOrderId()
        // Without an order id the screen finishes at once; the return keeps observers and
        // applyInsetsListener from running.
        if (orderId != null) {
            viewModel.fetchOrder(orderId)
        } else {
            Toast.makeText(this, R.string.error_no_order, Toast.LENGTH_LONG).show()
            finishAfterTransition()
            return
        }

        // The observers are attached only after fetchOrder has been called and only when an id
        // exists.
        viewModel.order.observe(this, OrderObserver(this))
        viewModel.errorLiveData.observe(this, EventObserver(OrderEventHandler(this)))
        applyInsetsListener()
    }

    override fun onStart() {
        super.onStart()
        // Date, time or time zone changes each trigger onTimeChanged in the view model.
        val intentFilter = IntentFilter().apply {
            addAction(Intent.ACTION_TIME_CHANGED)
            addAction(Intent.ACTION_TIMEZONE_CHANGED)
            addAction(Intent.ACTION_DATE_CHANGED)
        }
        registerReceiver(timeChangeReceiver, intentFilter)
    }

    override fun onResume() {
        super.onResume()
        if (notificationsPending) {
            notificationBanner.setupView(NotificationManagerCompat.from(this).areNotificationsEnabled())
        }
        val order = viewModel.order.value
        if (order != null) {
            // Every resume with an order already loaded refreshes it. On the first resume after
            // creation, the fetch may not have delivered a value yet, and then no refresh is
            // started.
            viewModel.viewModelScope.launch { viewModel.refreshOrder(order) }
        }
        trackScreenView(lastState, swipeActive)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Same test as the early return in onCreate.
        if (viewModel.getOrderId() != null) {
            unregisterReceiver(timeChangeReceiver)
        }
        // A survey still held here was never rated, so only the SCREEN_NPS_SURVEY event is logged.
        npsItem?.run {
            trackNpsSurvey(npsItem!!, false)
        }
        backCallback.remove()
        loadingPopup.dismiss()
    }

    fun collectOrder() = collectOrder(this)

    fun showWhoIsCollectingPopup() = showWhoIsCollectingPopup(this)

    /**
     * Animates an int from startHeight to endHeight over 250 ms. Each frame's value goes to
     * AnimatorUpdateDispatcher, created with 0 and this activity. For example, 300 to 0 passes
     * values that fall from 300 to 0.
     */
    fun animateSheetHeight(startHeight: Int, endHeight: Int) {
        val animator = ValueAnimator.ofInt(startHeight, endHeight).apply {
            addUpdateListener(AnimatorUpdateDispatcher(0, this@OrderActivity))
            duration = 250L
        }
        animator.start()
    }

    /**
     * Collapses the sheet from its peek height to 0. After 500 ms, which is past the 250 ms
     * animation, it posts OrderActivityBottomSheetTask on the main thread.
     */
    fun hideBottomSheet() {
        animateSheetHeight(bottomSheetBehavior.peekHeight, 0)
        Handler(Looper.getMainLooper())
            .postDelayed(OrderActivityBottomSheetTask(this, 0), 500L)
    }

    // Views are looked up once and then served from the cache
    fun findCachedViewById(@IdRes id: Int): View? {
        // Only non-null results are cached, so an id that is not found is searched again on every
        // call.
        val cachedValue = viewCache[id]
        return if (cachedValue != null) {
            cachedValue
        } else {
            val callView = findViewById<View>(id)
            if (callView != null) {
                viewCache[id] = callView
                callView
            } else {
                null
            }
        }
    }

    fun showCancelOrderDialog() {
        // With no network, a toast is shown and the dialog never opens.
        if (!ViewUtils.isNetworkAvailable(this)) {
            Toast.makeText(
                this,
                R.string.generic_error_unable_to_connect_to_internet_please_try_again_later,
                Toast.LENGTH_LONG
            ).show()
            return
        }

        PopupDialog(this).apply {
            setTitleText(R.string.cancel_order_popup_title)
            setPositiveText(R.string.cancel_order_popup_positive_btn)
            positiveBackground = R.drawable.button_primary_warning_bg_states
            // The loading popup is shown before cancelOrder starts. MainActivity.shouldRefresh is
            // set even when no order is loaded.
            setOnPositive {
                loadingPopup.showAt(binding.orderContainer)
                val order = viewModel.order.value
                if (order != null) {
                    viewModel.viewModelScope.launch { viewModel.cancelOrder(order) }
                }
                MainActivity.shouldRefresh = true
            }
            setNegativeText(R.string.cancel_order_popup_negative_btn)
            show()
        }
    }

    /**
     * The item is always stored first. An unrated item stays stored so onDestroy can report it. A
     * rated one is sent and cleared right away, so it is not reported twice.
     */
    fun submitNpsRating(npsItem: NpsItem, rated: Boolean) {
        this.npsItem = npsItem

        if (rated) {
            val orderId = npsItem.orderId
            // The first three ratings are fixed at 5; only the NPS part carries the user's score
            // and comment.
            val ratingItem = OrderRatingItem(
                Rating(5),
                Rating(5),
                Rating(5),
                rating = NpsRating(npsItem.score, npsItem.comment)
            )
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                viewModel.submitNpsRating(orderId, ratingItem)
            }
            this.npsItem = null
            trackNpsSurvey(npsItem, true)
        }
    }

    fun openContactUs() {
        // Does nothing until the order has loaded.
        val order = viewModel.order.value ?: return
        val entry = ContactUsEntry().apply { orderId = order.orderId; hasOrder = true }
        // Request code 1000 is matched in onActivityResult.
        startActivityForResult(
            Intent(this@OrderActivity, ContactUsActivity::class.java).apply {
                putExtra("entryData", entry)
            },
            1000
        )
        this@OrderActivity.overridePendingTransition(
            R.anim.slide_in_from_right_to_left,
            R.anim.slide_out_from_right_to_left
        )
    }

    /**
     * A rated survey logs ACTION_CLOSE_NPS and then SCREEN_NPS_SURVEY. An unrated one logs only
     * SCREEN_NPS_SURVEY. Both use the same source, step and order id.
     */
    fun trackNpsSurvey(npsItem: NpsItem, rated: Boolean) {
        if (rated) viewModel.analytics.logEvent(AnalyticsEvent.ACTION_CLOSE_NPS, mapOf(
            "Source" to "Order_Overview",
            "Step" to npsStepName(npsItem.step),
            "Order_Id" to npsItem.orderId
        ))
        viewModel.analytics.logEvent(AnalyticsEvent.SCREEN_NPS_SURVEY, mapOf(
            "Source" to "Order_Overview",
            "Step" to npsStepName(npsItem.step),
            "Order_Id" to npsItem.orderId
        ))
    }

    /**
     * Logs the order screen with its state, swipe flag, current notification permission, order id
     * and item type. The item type is null while no order is loaded.
     */
    fun trackScreenView(state: String?, slideEnabled: Boolean) {
        if (state == null) {
            trackingSkipped = true
            return
        }

        viewModel.analytics.logEvent(AnalyticsEvent.SCREEN_ORDER, hashMapOf(
            "State" to state,
            "Swipe_Active" to slideEnabled,
            "Notification_Enabled" to NotificationManagerCompat.from(this).areNotificationsEnabled(),
            "Order_Id" to viewModel.getOrderId(),
            "Item_Type" to viewModel.order.value?.orderTypeMappedToItemTypeForTracking()
        ))
        trackingSkipped = false
    }

    /**
     * The first touch while the swipe hint is showing fades the hint out and moves it up by 16 dp
     * over 250 ms, then runs FadeEndAction(2, this). The flag is cleared first, so this happens
     * only once per showing. The ViewPropertyAnimator starts by itself, and the touch is always
     * passed on.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        if (showSwipeHint) {
            showSwipeHint = false

            val animator = binding.swipeHint.animate()
                .alpha(0F)
                .yBy(-dpToPx(16).toFloat())
                .setDuration(250L)
            val listener = AnimationEndListener()
            listener.onAnimationEnd = FadeEndAction(2, this)
            animator.setListener(listener)
        }

        return super.dispatchTouchEvent(event)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // When the contact screen returns 1002 for request 1000, that result is passed on to this
        // screen's caller and this screen goes back.
        if (requestCode == 1000 && resultCode == 1002) {
            setResult(1002)
            onBackPressedDispatcher.onBackPressed()
        }
    }

    /**
     * An inner class, so onReceive can reach the activity's viewModel.
     */
    inner class TimeChangeReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            viewModel.viewModelScope.launch { viewModel.onTimeChanged() }
        }
    }
}
