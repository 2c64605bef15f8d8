/*
 * Refreshes one order from the repository and posts the new data to the view model's order live
 * data only when the result is non-null with SUCCESS status; otherwise nothing changes.
 */
package app.orderview.support

import androidx.lifecycle.MutableLiveData
import com.app.tgtg.activities.orderview.OrderViewModel
import com.app.tgtg.model.remote.Order

suspend fun refreshOrderCoroutine(
        viewModel: OrderViewModel,
        order: Order
    ) {
        val result = viewModel.orderRepository.refreshOrder(order.orderId)
        if (result != null && result.status == RepositoryResult.Status.SUCCESS) {
            (viewModel.orderLiveData as MutableLiveData<Order?>).postValue(result.data)
        }
    }
