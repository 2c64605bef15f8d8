/*
 * Fetches the charity pickup document URL for one order on the IO dispatcher; any Exception from
 * the repository is swallowed and turns into a null result.
 */
package app.orderview.support

import app.util.CoroutineDispatchers
import com.app.tgtg.activities.orderview.OrderViewModel
import kotlinx.coroutines.withContext

suspend fun charityPickupDocumentCoroutine(
        viewModel: OrderViewModel,
        orderId: String
    ): String? = withContext(CoroutineDispatchers.ioDispatcher) {
        try {
            viewModel.orderRepository.getCharityPickupDocumentUrl(orderId).charityPickupDocumentUrl
        } catch (e: Exception) {
            null
        }
    }
