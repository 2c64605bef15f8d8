package com.app.tgtg.activities.checkout.viewmodels

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsEvent
import app.analytics.EventTrackingManager
import app.util.PaymentHelper
import checkout.CheckoutRepository
import com.app.tgtg.model.remote.order.request.CreatePaymentRequest
import com.app.tgtg.model.remote.order.response.PaymentResponse
import com.app.tgtg.model.remote.order.response.PaymentState
import kotlinx.coroutines.launch

/**
 * Pays a reserved order at the API with what a payment component gave, and follows the payment
 * until it is authorized or failed.
 */
class PaymentViewModel(
    val application: Application,
    val savedStateHandle: SavedStateHandle,
    val checkoutRepository: CheckoutRepository,
    val paymentHelper: PaymentHelper,
    val eventTrackingManager: EventTrackingManager
) : ViewModel() {

    private val _payment = MutableLiveData<PaymentResponse?>()

    /** The last answer about the payment; null while none or after an error. */
    val payment: LiveData<PaymentResponse?> = _payment

    private val _error = MutableLiveData<Throwable?>()
    val error: LiveData<Throwable?> = _error

    private val _processing = MutableLiveData(false)
    val processing: LiveData<Boolean> = _processing

    /** Pays [orderId] with a payment method's [type] and the provider's [token]. */
    fun pay(orderId: String, type: String, token: String?, returnUrl: String?) {
        _processing.value = true
        viewModelScope.launch {
            runCatching { checkoutRepository.payOrder(orderId, CreatePaymentRequest(type, token, returnUrl)) }
                .onSuccess { publish(it) }
                .onFailure { fail(it) }
        }
    }

    /** Asks again how the current payment stands. */
    fun refresh() {
        val paymentId = _payment.value?.paymentId ?: return
        viewModelScope.launch {
            runCatching { checkoutRepository.getPayment(paymentId) }
                .onSuccess { publish(it) }
                .onFailure { fail(it) }
        }
    }

    private fun publish(response: PaymentResponse) {
        _processing.value = false
        _payment.value = response
        if (response.state == PaymentState.AUTHORIZED) {
            eventTrackingManager.logEvent(AnalyticsEvent.CORE_PURCHASE_COMPLETED, mapOf("Order_Id" to response.orderId))
        }
    }

    private fun fail(error: Throwable) {
        _processing.value = false
        _error.value = error
    }
}
