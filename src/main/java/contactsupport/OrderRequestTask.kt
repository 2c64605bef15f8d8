package contactsupport

import com.app.tgtg.activities.tabmorestuff.contactus.ContactUsViewModel

/**
 * After a support request about an order, fetches that order again, so the app shows its new
 * state (a refund or a cancellation).
 */
class OrderRequestTask(private val model: ContactUsViewModel, private val orderId: String) {
    suspend fun run() {
        model.orderRepository.refreshOrder(orderId)
    }
}
