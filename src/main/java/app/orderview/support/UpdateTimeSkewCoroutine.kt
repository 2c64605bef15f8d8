/*
 * Refreshes the repository's orders. Then, if an order is loaded, it launches that order's refresh
 * in viewModelScope without waiting for it.
 */
package app.orderview.support

import androidx.lifecycle.viewModelScope
import com.app.tgtg.activities.orderview.OrderViewModel
import kotlinx.coroutines.launch

suspend fun updateTimeSkew(vm: OrderViewModel) {
    vm.orderRepository.refreshOrders()
    val order = vm.orderLiveData.value
    if (order != null) {
        vm.viewModelScope.launch { vm.refreshOrder(order) }
    }
}
