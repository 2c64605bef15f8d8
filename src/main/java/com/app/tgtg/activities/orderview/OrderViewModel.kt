/*
 * Holds one order for an order screen and exposes it, with any errors, through LiveData the screen
 * observes. fetchOrder and redeemOrder run repository calls in viewModelScope and post either the
 * returned order or the error. redeemOrder works on whatever order was last stored and sends
 * redeemToken, which callers set beforehand. The other actions are suspend functions: most hand
 * this view model to support functions, while rateOrder and markWouldBuyAgain call the API through
 * a token check with one retry after a 401. onCleared asks the repository to clear orders that are
 * no longer active or unredeemed.
 */
package com.app.tgtg.activities.orderview

import app.analytics.AnalyticsEvent
import app.analytics.EventTrackingManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import api.ApiService
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.order.OrderState
import data.Resource
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.orders.OrderRepository
import app.orderview.support.RepositoryResult
import app.repository.UserRepository
import app.orderview.support.cancelOrderCoroutine
import app.orderview.support.refreshOrderCoroutine
import app.orderview.support.sendNpsRating
import app.orderview.support.updateTimeSkew
import com.app.tgtg.model.remote.order.OrderRatingItem
import com.app.tgtg.model.remote.order.request.WouldBuyAgainRequest
import app.util.TokenUtil
import extensions.isHttpError

class OrderViewModel(
    private val savedStateHandle: SavedStateHandle,
    val orderRepository : OrderRepository,
    val userRepository: UserRepository,
    val analytics: EventTrackingManager,
    val apiService: ApiService
) : ViewModel() {

    /**
     * Sent with redeemOrder; it stays null unless a caller sets it first.
     */
    var redeemToken : String? = null
    /**
     * The LiveData is created on the first read of errorLiveData; every failure path below posts a
     * Resource wrapping the throwable.
     */
    private val errorLiveDataLazy = lazy {
        MutableLiveData<Resource<Throwable>>()
    }

    val errorLiveData: MutableLiveData<Resource<Throwable>> by errorLiveDataLazy

    private val orderLiveDataLazy = lazy {
        MutableLiveData<Order>()
    }

    val orderLiveData : MutableLiveData<Order> by orderLiveDataLazy

    // Same instance as orderLiveData, created eagerly at construction
    val order : MutableLiveData<Order> = orderLiveData

    fun fetchOrder(orderId: String) {
        viewModelScope.launch {
            val result = orderRepository.getOrder(orderId)

            // A failed result whose error is null posts nothing, so observers see no change.
            when(result.status) {
                RepositoryResult.Status.SUCCESS -> {
                    orderLiveData.value = result.data
                }
                RepositoryResult.Status.ERROR -> {
                    result.error?.let {
                        errorLiveData.value = Resource(it)
                    }
                }
            }
        }
    }

    fun redeemOrder() {
        // Does nothing until an order has been loaded; an empty orderId posts a bare Throwable
        // instead of calling the repository.
        val order = orderLiveData.value ?: return

        if (order.orderId.isEmpty()) {
            errorLiveData.value = Resource(Throwable())
        } else {
            viewModelScope.launch {
                val result = orderRepository.redeemOrder(order.orderId, redeemToken)

                when(result.status) {
                    RepositoryResult.Status.SUCCESS -> {
                        // The redeemed order returned by the repository replaces the current one
                        // before both pickup events are logged.
                        orderLiveData.value = result.data

                        EventTrackingManager.logEvent(AnalyticsEvent.OTHER_PURCHASE_COLLECTED)
                        EventTrackingManager.logEvent(AnalyticsEvent.CORE_PICKUP_COMPLETED)
                    }
                    RepositoryResult.Status.ERROR -> {
                        result.error?.let {
                            errorLiveData.value = Resource(it)
                        }
                    }
                }
            }
        }
    }

    /**
     * Null when the saved state has no ORDERID entry.
     */
    fun getOrderId () : String? {
        return savedStateHandle.get<String>("ORDERID")
    }

    fun isCharityOrder () : Boolean {
        val order = orderLiveData.value
        // False while no order is loaded, since the safe call yields null.
        return order?.orderType == "CHARITY"
    }

    override fun onCleared() {
        super.onCleared()

        val order = orderLiveData.value ?: return
        // Active and unredeemed orders are kept; any other state leads to clearLocalOrders for
        // that order's id.
        if (order.state != OrderState.ACTIVE && order.state != OrderState.UNREDEEMED) {
            viewModelScope.launch {
                orderRepository.clearLocalOrders(order.orderId)
            }
        }
    }

    /**
     * These delegates pass the view model itself as the first argument to the support functions
     * and return whatever those functions return.
     */
    suspend fun refreshOrder(order: Order) = refreshOrderCoroutine(this, order)

    suspend fun cancelOrder(order: Order) = cancelOrderCoroutine(this, order)

    suspend fun submitNpsRating(orderId: String, rating: OrderRatingItem) = sendNpsRating(this, orderId, rating)

    suspend fun onTimeChanged() = updateTimeSkew(this)

    suspend fun setOrderNotCollected(order: Order) = app.orderview.support.setOrderNotCollected(this, order)

    suspend fun getCharityPickupDocument(orderId: String) = app.orderview.support.charityPickupDocumentCoroutine(this, orderId)

    /** Sends the rating of a collected order; false when it could not be sent. */
    suspend fun rateOrder(orderId: String, rating: OrderRatingItem): Boolean =
        sendWithToken { apiService.rateOrder(orderId, rating).isSuccessful }

    /** Sends whether the user would buy the order's item again; false when it could not be sent. */
    suspend fun markWouldBuyAgain(orderId: String, wouldBuyAgain: Boolean): Boolean =
        sendWithToken { apiService.markOrderWouldBuyAgain(orderId, WouldBuyAgainRequest(wouldBuyAgain)); true }

    // A 401 gets one token refresh and one retry; any other failure gives false.
    private suspend fun sendWithToken(call: suspend () -> Boolean): Boolean = try {
        // A failing token check throws into the outer catch, so the call is never made and false
        // is returned.
        TokenUtil.validateToken()
        try {
            call()
        } catch (e: Exception) {
            // There is only one refresh and one retry. For example, a 401, then a successful
            // refresh, then a second 401 leaves the retry's exception to the outer catch, giving
            // false. A refresh that returns false rethrows the first exception.
            if (e.isHttpError(401) && TokenUtil.refreshToken()) call() else throw e
        }
    } catch (t: Throwable) {
        // markWouldBuyAgain yields true whenever its API call returns without throwing, whatever
        // the response; rateOrder uses isSuccessful.
        false
    }
}
