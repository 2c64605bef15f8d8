// Stand-in for the Adyen checkout components (a payment provider this machine cannot reach, and
// whose Google Pay part needs play-services-wallet, which is not served): components that check the
// shopper's input and hand the app a payment-method payload, as the real ones do, without any
// network. A payment made through them ends unpaid, unless a test's own call sets [paid] first:
// the payload carries the outcome, and the stand-in API server's payOrder reads it from there.
package com.adyen.checkout.components

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.adyen.checkout.components.model.paymentmethods.PaymentMethod
import java.util.UUID

/** The one switch of the stand-in: whether payments made through it are authorised. Default unpaid. */
object StandInPayments {
    @JvmStatic
    @Volatile
    var paid: Boolean = false

    /** Prefix of every payload token the stand-in makes. */
    const val TOKEN_PREFIX = "standin:"

    /** A token for one payment of [type], carrying the outcome the switch gives now. */
    @JvmStatic
    fun newToken(type: String): String =
        TOKEN_PREFIX + type + ":" + (if (paid) "paid" else "unpaid") + ":" + UUID.randomUUID()

    /** Whether [token] is a stand-in token of a paid payment. */
    @JvmStatic
    fun isPaid(token: String?): Boolean =
        token != null && token.startsWith(TOKEN_PREFIX) && token.split(":").getOrNull(2) == "paid"
}

/** What a component gives the app to pay with: the method's type and its token. */
data class PaymentComponentData(val type: String, val token: String?)

/** A component's state: its payload, and whether the input is complete and valid. */
class GenericComponentState(val data: PaymentComponentData, val isInputValid: Boolean, val isReady: Boolean = true) {
    val isValid: Boolean get() = isInputValid && isReady
}

/** A component's error. */
class ComponentError(val exception: CheckoutException) {
    val errorMessage: String get() = exception.message ?: ""
}

/** An error in the checkout components. */
class CheckoutException(message: String, cause: Throwable? = null) : Exception(message, cause)

/** Told whether a payment method (Google Pay) can be used on this device. */
interface ComponentAvailableCallback<T> {
    fun onAvailabilityResult(isAvailable: Boolean, paymentMethod: PaymentMethod, configuration: T)
}

/** A payment component: takes the shopper's input and publishes its state and errors. */
abstract class PaymentComponent<I>(val paymentMethod: PaymentMethod) {
    private val state = MutableLiveData<GenericComponentState>()
    private val errors = MutableLiveData<ComponentError>()

    val type: String get() = paymentMethod.type ?: ""

    fun observe(owner: LifecycleOwner, observer: Observer<GenericComponentState>) = state.observe(owner, observer)

    /** Errors of the component; the stand-in has no network, so it reports none of its own. */
    fun observeErrors(owner: LifecycleOwner, observer: Observer<ComponentError>) = errors.observe(owner, observer)

    /** The current state, null before any input. */
    fun getState(): GenericComponentState? = state.value

    /** The shopper changed the input: checks it and publishes the new state. */
    fun inputDataChanged(input: I) {
        val valid = isValid(input)
        state.value = GenericComponentState(PaymentComponentData(type, if (valid) StandInPayments.newToken(type) else null), valid)
    }

    protected abstract fun isValid(input: I): Boolean
}
