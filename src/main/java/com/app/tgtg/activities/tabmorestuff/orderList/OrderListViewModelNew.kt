package com.app.tgtg.activities.tabmorestuff.orderList

import app.analytics.EventTrackingManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.v_2
import com.app.tgtg.model.remote.MonthlyOrders
import errors.ApiError
import lists.ItemWrapper
import orders.OrderRepository
import data.Resource
import users.UserRepository

class OrderListViewModelNew(
    val orderRepository: OrderRepository,
    val userRepository: UserRepository,
    val tracker: EventTrackingManager,
) : ViewModel() {

    /**
     * Paging flags are set directly by the activity. A null nextPage means the first page.
     */
    var loadingData = false
    var currentPage: Int? = null
    var nextPage: Int? = null

    val monthlyOrders = v_2<Resource<List<ItemWrapper<MonthlyOrders>>>>()
    val loadingState = v_2<Boolean>()
    /**
     * A read-only view of loadingState.
     */
    val isLoading: LiveData<Boolean> = loadingState
    val errorEvents = v_2<Resource<ApiError>>()
    /**
     * Starts true; resetList sets it false.
     */
    var isInitialized = true
}
