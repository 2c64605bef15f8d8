/*
 * Loads the order history one page at a time and hands the results over through LiveData: months
 * in monthlyOrders, failures in errorEvents, and the end of each load in loadingState. The paging
 * fields are plain vars that the activity also reads and resets.
 */
package com.app.tgtg.activities.tabmorestuff.orderList

import app.analytics.EventTrackingManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import com.app.tgtg.model.remote.MonthlyOrders
import errors.ApiError
import itemlist.ItemWrapper
import orderlist.OrderListAdapter
import app.orders.OrderRepository
import app.repository.UserRepository

class OrderListViewModelNew(
    val orderRepository: OrderRepository,
    val userRepository: UserRepository,
    val tracker: EventTrackingManager,
) : ViewModel() {

    var loadingData = false
    var currentPage: Int? = null
    var nextPage: Int? = null

    val monthlyOrders = MutableLiveData<List<ItemWrapper<MonthlyOrders>>>()
    val loadingState = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = loadingState
    val errorEvents = MutableLiveData<ApiError>()
    var isInitialized = true

    /**
     * Loads one page of the order history ([page] null for the first) and posts its months, or
     * the error; a full page means another may follow.
     */
    suspend fun fetchMonthlyOrders(page: Int?) {
        try {
            val result = orderRepository.getAllOrders(page ?: 0, PAGE_SIZE)
            currentPage = page ?: 0
            // A page counts as full when its months together hold PAGE_SIZE orders or more. For
            // example, page null with 20 orders gives currentPage 0 and nextPage 1, while 12
            // orders gives nextPage null.
            nextPage = if (result.orders.sumOf { it.orders.size } >= PAGE_SIZE) currentPage!! + 1 else null
            isInitialized = true
            monthlyOrders.postValue(result.orders.map { ItemWrapper(it, OrderListAdapter.TYPE_MONTH) })
        } catch (t: Throwable) {
            // An ApiError is posted as it is; anything else goes through the mapper, which falls
            // back to ApiError.Generic when it returns null.
            errorEvents.postValue(t as? ApiError ?: ApiError.Mapper.map(t) ?: ApiError.Generic)
        } finally {
            // Runs on success and failure alike, ending the load that loadData may have started by
            // posting true.
            loadingState.postValue(false)
        }
    }

    companion object {
        /** Orders asked for per page. */
        const val PAGE_SIZE = 20
    }
}
