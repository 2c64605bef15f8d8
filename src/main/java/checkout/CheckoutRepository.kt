package checkout

import api.ApiService
import app.repository.UserRepository
import app.repository.withTokenRefresh
import com.app.tgtg.model.remote.item.requests.GetPriceCalculationsRequest
import com.app.tgtg.model.remote.order.request.CancelOrderRequest
import com.app.tgtg.model.remote.order.request.CreateOrderRequest
import com.app.tgtg.model.remote.order.request.CreatePaymentRequest
import com.app.tgtg.model.remote.order.response.PaymentResponse
import com.app.tgtg.model.remote.order.response.PaymentState
import com.app.tgtg.model.remote.payment.PaymentMethods
import com.app.tgtg.model.remote.payment.PriceCalculation
import com.app.tgtg.model.remote.payment.request.PaymentMethodsRequest
import com.app.tgtg.model.remote.user.requests.UserAddress
import com.app.tgtg.model.remote.user.response.UserAddressValidationResponse
import db.OrderDao
import retrofit2.HttpException

/**
 * The checkout: prices, payment methods, the order it creates (aborted when the user leaves) and
 * its payment. An order whose payment is authorized is kept in the local order store.
 */
class CheckoutRepository(
    private val orderDao: OrderDao,
    private val apiService: ApiService,
    private val userRepository: UserRepository,
) {

    /** The prices of [itemId] for [quantity] items. */
    suspend fun getPriceCalculations(itemId: String, quantity: Int): List<PriceCalculation> {
        val response = withTokenRefresh { apiService.getPriceCalculations(itemId, GetPriceCalculationsRequest(quantity)) }
        if (!response.isSuccessful) throw HttpException(response)
        return response.body().orEmpty()
    }

    /** The payment methods the user can pay with. */
    suspend fun getPaymentMethods(): List<PaymentMethods> =
        withTokenRefresh { apiService.getPaymentMethods(PaymentMethodsRequest()) }.paymentMethods

    /** Reserves [quantity] of [itemId] in a new order; returns the order's id. */
    suspend fun createOrder(itemId: String, quantity: Int): String =
        withTokenRefresh { apiService.createOrder(itemId, CreateOrderRequest(quantity)) }.orderId
            ?: throw IllegalStateException("The order of item $itemId was not created")

    /** Sets the delivery [address] of the order [orderId]; the answer tells whether it is valid. */
    suspend fun setOrderAddress(orderId: String, address: UserAddress): UserAddressValidationResponse =
        withTokenRefresh { apiService.setOrderAddress(orderId, address) }

    /** Gives up the order [orderId] before it is paid; its items go back on sale. */
    suspend fun abortOrder(orderId: String) {
        withTokenRefresh { apiService.abortOrder(orderId, CancelOrderRequest()) }
        orderDao.clearOrders(orderId)
    }

    /** Pays the order [orderId] as [request] says. */
    suspend fun payOrder(orderId: String, request: CreatePaymentRequest): PaymentResponse =
        withTokenRefresh { apiService.payOrder(orderId, request) }.also { keepPaidOrder(it) }

    /** How the payment [paymentId] stands. */
    suspend fun getPayment(paymentId: String): PaymentResponse =
        withTokenRefresh { apiService.getPayment(paymentId) }.also { keepPaidOrder(it) }

    private suspend fun keepPaidOrder(payment: PaymentResponse) {
        val orderId = payment.orderId ?: return
        if (payment.state == PaymentState.AUTHORIZED) {
            orderDao.saveOrder(withTokenRefresh { apiService.getOrder(orderId) }.order)
        }
    }
}
