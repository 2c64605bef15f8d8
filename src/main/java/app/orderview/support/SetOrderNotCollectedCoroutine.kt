/*
 * Marks an order as not collected and publishes the result to the view model.
 */
package app.orderview.support

import data.Resource
import app.orderview.support.RepositoryResult.Status
import com.app.tgtg.activities.orderview.OrderViewModel
import com.app.tgtg.model.remote.Order

suspend fun setOrderNotCollected(vm: OrderViewModel, order: Order) {
    val result = vm.orderRepository.setOrderNotCollected(order.orderId)
    when (result.status) {
        // The returned order, which may be null, is posted with postValue, so this can run off the
        // main thread.
        Status.SUCCESS -> {
            (vm.order as androidx.lifecycle.MutableLiveData<Order?>).postValue(result.data)
        }
        Status.ERROR -> {
            result.error?.let { vm.errorLiveData.postValue(Resource(it)) }
        }
        else -> {}
    }
}
