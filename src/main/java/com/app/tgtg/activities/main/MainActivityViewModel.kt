/*
 * Holds the main screen's shared state: it exposes its repositories, turns repository flows into
 * state flows, keeps LiveData holders for stores, orders, cancellation and screen messages, and
 * forwards analytics events. The two flows begin collecting as soon as the ViewModel exists and
 * stop when its scope is cancelled on clearing. The LiveData fields are public and mutable, so
 * other code posts values and observers read them. The plain vars are ordinary fields, kept across
 * configuration changes but not written to saved state.
 */
package com.app.tgtg.activities.main

import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.orders.OrderRepository

import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.order.CancelOrderState

import app.repository.AppRepository
import app.repository.UserRepository
import app.repository.VoucherRepository

import db.FiltersRepository
import db.LocationManager

import okhttp3.ResponseBody

import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn

import retrofit2.Response

import app.analytics.AnalyticsEvent
import app.analytics.EventTrackingManager

import app.util.TimeProvider

import data.Resource

import api.ApiResult

class MainActivityViewModel(
    val appRepository: AppRepository,
    val userRepository: UserRepository,
    voucherRepository: VoucherRepository,
    private val locationManager: LocationManager,
    val orderRepository: OrderRepository,
    val notificationManager: NotificationManagerCompat,
    private val timeProvider: TimeProvider,
    private val analyticsTracker: EventTrackingManager,
    private val filtersRepository: FiltersRepository
) : ViewModel() {

    /**
     * Set and read by other code; null means no order is pending.
     */
    var pendingOrderId: String? = null
    var selectedOrder: Order? = null

    /**
     * Eager sharing keeps the latest loading flag readable right away, starting at false until the
     * repository emits.
     */
    val ordersFlow = orderRepository.loadingFlow.stateIn(viewModelScope, SharingStarted.Eagerly, false)
    /**
     * Starts as an empty list, so readers see no vouchers rather than null before the first
     * emission.
     */
    val vouchersFlow = voucherRepository.vouchers.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    val nearbyStoresState = MutableLiveData<Resource<Response<ResponseBody>>>()

    val cancelOrderState = MutableLiveData<Resource<CancelOrderState>>()
    /**
     * Holds a pair of order lists inside the Resource wrapper.
     */
    val ordersState = MutableLiveData<Resource<Pair<List<Order>, List<Order>>>>()

    /** Messages about the screen's state, shown by ScreenStateHandler as a compact popup. */
    val screenState = MutableLiveData<ApiResult>()

    /**
     * Reads the user from the repository on every access, with no caching.
     */
    val isBusinessUser: Boolean
        get() = userRepository.getUser().isBusiness


    fun trackEvent(analyticsEvent: AnalyticsEvent, bundle: Map<String, Any?>?) {
        analyticsTracker.logEvent(analyticsEvent, bundle)
    }
}
