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
import extensions.viewModelScope
import helpers.BannerHelper
import kotlinx.coroutines.launch
import orders.OrderRepository
import app.orderview.support.RepositoryResult
import users.UserRepository

/**
 * Loads and redeems one order and publishes it through orderLiveData; failures go to
 * errorLiveData.
 */
class OrderViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val orderRepository : OrderRepository,
    private val userRepository: UserRepository,
    private val analytics: EventTrackingManager?,
    private val apiService: ApiService
) : ViewModel() {

    var redeemToken : String? = null
    private val errorLiveDataLazy = lazy {
        MutableLiveData<Resource<Throwable>>()
    }

    val errorLiveData: MutableLiveData<Resource<Throwable>> by errorLiveDataLazy

    private val orderLiveDataLazy = lazy {
        MutableLiveData<Order>()
    }

    val orderLiveData : MutableLiveData<Order> by orderLiveDataLazy

    // Same instance as orderLiveData, created eagerly at construction
    val currentOrder : MutableLiveData<Order> = orderLiveData

    fun fetchOrder(orderId: String) {
        viewModelScope.launch {
            val result = orderRepository.getOrder(orderId)

            when(result.status) {
                RepositoryResult.Status.SUCCESS -> {
                    orderLiveData.i(result.data)
                }
                RepositoryResult.Status.ERROR -> {
                    // An ERROR result whose error is null emits nothing, so observers see no
                    // change.
                    result.error?.let {
                        errorLiveData.i(Resource(it))
                    }
                }
            }
        }
    }

    fun redeemOrder() {
        // Does nothing until an order has been loaded.
        val order = orderLiveData.value ?: return

        // An empty orderId never reaches the repository; a bare Throwable is reported instead.
        if (order.orderId.isEmpty()) {
            errorLiveData.i(Resource(Throwable()))
        } else {
            viewModelScope.launch {
                // redeemToken is passed as is and may be null.
                val result = orderRepository.redeemOrder(order.orderId, redeemToken)

                when(result.status) {
                    RepositoryResult.Status.SUCCESS -> {
                        orderLiveData.i(result.data)

                        // Both events fire only after a successful redeem, once the returned order
                        // has been posted.
                        EventTrackingManager.instance.logEvent(AnalyticsEvent.OTHER_PURCHASE_COLLECTED)
                        EventTrackingManager.instance.logEvent(AnalyticsEvent.CORE_PICKUP_COMPLETED)
                    }
                    RepositoryResult.Status.ERROR -> {
                        result.error?.let {
                            errorLiveData.i(Resource(it))
                        }
                    }
                }
            }
        }
    }

    fun getOrderIdArg () : String? {
        // Null when the "ORDERID" argument is absent.
        return savedStateHandle.get<String>("ORDERID")
    }

    fun isCharityOrder () : Boolean {
        val order = orderLiveData.value
        // Exact, case-sensitive match; false while no order is loaded.
        return order?.orderType == "CHARITY"
    }

    override fun onCleared() {
        super.onCleared()

        val order = orderLiveData.value ?: return
        // Orders that are still ACTIVE or UNREDEEMED are kept in the repository; only orders in
        // any other state are cleared.
        if (order.state != OrderState.ACTIVE && order.state != OrderState.UNREDEEMED) {
            BannerHelper.launchInScope(viewModelScope) {
                orderRepository.clearOrder(order.orderId)
            }
        }
    }
}
