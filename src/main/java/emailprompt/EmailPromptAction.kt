package emailprompt

import api.AuthService
import app.util.TokenUtil
import com.app.tgtg.activities.postpurchase.email.EmailPromptActivity
import com.app.tgtg.model.remote.order.request.OrderConfirmedEmailRequest
import extensions.isHttpError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * What the e-mail prompt does with an address; type 0 has the order confirmation of [receiptId]
 * sent to it.
 */
class EmailPromptAction(
    private val activity: EmailPromptActivity,
    private val type: Int,
    private val receiptId: String?
) {

    /** Sends [email]; false when there is no receipt or the server refused it. */
    suspend fun send(email: String): Boolean = withContext(Dispatchers.IO) {
        val id = receiptId ?: return@withContext false
        val api = AuthService.instance!!.apiService
        try {
            TokenUtil.validateToken()
            try {
                api.sendOrderConfirmedEmail(id, OrderConfirmedEmailRequest(email))
            } catch (e: Exception) {
                if (e.isHttpError(401) && TokenUtil.refreshToken()) {
                    api.sendOrderConfirmedEmail(id, OrderConfirmedEmailRequest(email))
                } else {
                    throw e
                }
            }
            true
        } catch (t: Throwable) {
            false
        }
    }
}
