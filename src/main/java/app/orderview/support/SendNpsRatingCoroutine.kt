/*
 * Sends an order rating to the API from a coroutine, after validating the token first.
 */
package app.orderview.support

import app.util.TokenUtil
import com.app.tgtg.activities.orderview.OrderViewModel
import com.app.tgtg.model.remote.order.OrderRatingItem
import extensions.isHttpError

// Any failure is dropped; a 401 gets one token refresh and one retry
suspend fun sendNpsRating(vm: OrderViewModel, orderId: String, rating: OrderRatingItem) {
    try {
        TokenUtil.validateToken()
        try {
            vm.apiService.rateOrder(orderId, rating)
        }
        catch (e: Exception) {
            // Only a 401 is retried, and only if the refresh returns true. A failed refresh or a
            // failing retry falls through to the outer catch.
            if (e.isHttpError(401)) {
                if (TokenUtil.refreshToken()) {
                    vm.apiService.rateOrder(orderId, rating)
                }
                else {
                    throw e
                }
            }
            else {
                throw e
            }
        }
    }
    catch (t: Throwable) {
    }
}
