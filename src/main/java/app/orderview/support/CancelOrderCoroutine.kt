/*
 * Asks the view model's order repository to cancel one order and branches on the returned
 * CancelOrderState. Every non-null state re-fetches the order through the view model. Success also
 * logs two analytics events, the deadline and already-cancelled states post an ApiError carrying a
 * fixed code to errorLiveData, and any other state posts a bare Throwable. A null state changes
 * nothing.
 */
package app.orderview.support

import app.analytics.AnalyticsEvent
import app.analytics.EventTrackingManager
import data.Resource
import com.app.tgtg.activities.orderview.OrderViewModel
import errors.ApiError
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.order.CancelOrderState

suspend fun cancelOrderCoroutine(
        viewModel: OrderViewModel,
        order: Order
    ) {
        // Suspends until the repository answers, and the result may be null, which is handled by
        // the null branch below.
        val state = viewModel.orderRepository.cancelOrder(order.orderId)
        when (state) {
            CancelOrderState.SUCCESS -> {
                viewModel.fetchOrder(order.orderId)
                EventTrackingManager.logEvent(
                    AnalyticsEvent.OTHER_PURCHASE_CANCELLED,
                    mapOf(
                        "Item_Id" to order.itemId,
                        "Store_Id" to order.storeId,
                        "Item_Type" to order.orderTypeMappedToItemTypeForTracking()
                    )
                )
                // Reads whatever order the live data holds at this moment; if it is null,
                // Store_Name is logged as null.
                val orderTemp = viewModel.orderLiveData.value
                EventTrackingManager.logEvent(
                    AnalyticsEvent.BRAZE_CORE_PURCHASE_CANCELLED,
                    mapOf("Store_Name" to orderTemp?.storeNameAndBranch)
                )
            }
            CancelOrderState.CANCEL_DEADLINE_EXCEEDED -> {
                viewModel.fetchOrder(order.orderId)
                viewModel.errorLiveData.postValue(
                    Resource(
                        ApiError(
                            "CANCEL_FAILED_DEADLINE_EXCEEDED",
                            null,
                            null
                        )
                    )
                )
            }
            CancelOrderState.ALREADY_CANCELLED -> {
                viewModel.fetchOrder(order.orderId)
                viewModel.errorLiveData.postValue(
                    Resource(
                        ApiError(
                            "CANCEL_FAILED_ALREADY_CANCELLED",
                            null,
                            null
                        )
                    )
                )
            }
            // A null state leaves the screen as it is: there is no re-fetch and no error.
            null -> Unit
            else -> {
                viewModel.errorLiveData.postValue(Resource(Throwable()))
                viewModel.fetchOrder(order.orderId)
            }
        }
    }
