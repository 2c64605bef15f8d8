package com.app.tgtg.activities.checkout.viewmodels

import android.os.Parcel
import android.os.Parcelable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.AuthService
import app.analytics.AnalyticsEvent
import app.analytics.EventTrackingManager
import app.repository.UserRepository
import app.settings.AppSettings
import checkout.CheckoutRepository
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.model.remote.payment.PaymentMethods
import com.app.tgtg.model.remote.payment.PriceCalculation
import com.app.tgtg.model.remote.user.requests.UserAddress
import com.app.tgtg.model.remote.user.response.UserAddressValidationResponse
import kotlinx.coroutines.launch

/**
 * The checkout of one item: the quantity and its price from the API, the payment methods offered,
 * the reserved order and, for parcels, the delivery address and its validation.
 */
class EmbeddedCheckoutViewModel(
    val savedStateHandle: SavedStateHandle,
    val userRepository: UserRepository,
    val eventTrackingManager: EventTrackingManager,
    val checkoutRepository: CheckoutRepository
) : ViewModel() {

    /** The item being bought, set by the checkout screen from its arguments. */
    var item: Item? = null

    val legalConfig = LegalConfig()

    private val _quantity = MutableLiveData(1)
    val quantity: LiveData<Int> = _quantity

    private val _priceCalculations = MutableLiveData<List<PriceCalculation>>()
    val priceCalculations: LiveData<List<PriceCalculation>> = _priceCalculations

    private val _paymentMethods = MutableLiveData<List<PaymentMethods>>()
    val paymentMethods: LiveData<List<PaymentMethods>> = _paymentMethods

    /** An API failure of the last call, null while none. */
    private val _error = MutableLiveData<Throwable?>()
    val error: LiveData<Throwable?> = _error

    private val _loading = MutableLiveData(false)
    val loading: LiveData<Boolean> = _loading

    /** The method picked for this payment, and the methods kept once Google Pay turned out available. */
    var selectedMethod: PaymentMethods? = null
    var selectedPaymentMethods: PaymentMethods? = null

    /** The order reserved for this checkout, null before it is created and after it is given up. */
    var orderId: String? = null

    // Parcel delivery address
    var selectedAddress: UserAddress? = AppSettings.getUserAddress()
    var pendingAddress: UserAddress? = null
    val currentAddress: UserAddress? get() = AppSettings.getUserAddress()
    var validationResponse: UserAddressValidationResponse? = null
    // An answer goes only to those who started observing before it came: the next "check address"
    // must not take the previous address's answer for its own.
    private val _validationResult = object : MutableLiveData<UserAddressValidationResponse>() {
        private var answers = 0
        override fun setValue(value: UserAddressValidationResponse?) {
            answers++
            super.setValue(value)
        }
        override fun observe(owner: androidx.lifecycle.LifecycleOwner, observer: androidx.lifecycle.Observer<in UserAddressValidationResponse>) {
            val seen = answers
            super.observe(owner) { if (answers > seen) observer.onChanged(it) }
        }
    }
    val validationResult: LiveData<UserAddressValidationResponse> = _validationResult
    val continueTrigger = MutableLiveData<Boolean>()

    fun selectedItem(): Item? = item

    /** The item and quantity, as the parcel checkout's steps pass them on. */
    fun checkoutItem(): CheckoutItem? = item?.let { CheckoutItem(it, _quantity.value ?: 1) }

    fun getPaymentMethods(): List<PaymentMethods>? = _paymentMethods.value

    fun trackEvent(event: AnalyticsEvent, properties: Map<String, Any?>) =
        eventTrackingManager.logEvent(event, properties)

    /** Sets the quantity and fetches its price. */
    fun setQuantity(value: Int) {
        _quantity.value = value
        loadPrice()
    }

    /** Fetches the price of the current quantity. */
    fun loadPrice() {
        val itemId = item?.information?.itemId ?: return
        val count = _quantity.value ?: 1
        viewModelScope.launch {
            runCatching { checkoutRepository.getPriceCalculations(itemId, count) }
                .onSuccess { _priceCalculations.value = it }
                .onFailure { _error.value = it }
        }
    }

    /** Fetches the payment methods the user can pay with. */
    fun loadPaymentMethods() {
        viewModelScope.launch {
            runCatching { checkoutRepository.getPaymentMethods() }
                .onSuccess { _paymentMethods.value = it }
                .onFailure { _error.value = it }
        }
    }

    /** The total of the current quantity from the last price calculation, 0 before one arrived. */
    fun totalPrice(): Double {
        val count = _quantity.value ?: 1
        return _priceCalculations.value?.firstOrNull { it.quantity == count }?.totalPrice?.value ?: 0.0
    }

    /** Reserves the item at the current quantity once; returns the order id. */
    suspend fun ensureOrder(): String {
        orderId?.let { return it }
        val itemId = item?.information?.itemId ?: throw IllegalStateException("No item to order")
        return checkoutRepository.createOrder(itemId, _quantity.value ?: 1).also { orderId = it }
    }

    /** Validates [address] for delivery of this checkout's order and publishes the answer. */
    suspend fun validateAddress(address: UserAddress?) {
        _loading.value = true
        try {
            val response = if (address == null) {
                UserAddressValidationResponse(false)
            } else {
                checkoutRepository.setOrderAddress(ensureOrder(), address)
            }
            _validationResult.value = response
        } catch (e: Exception) {
            _error.value = e
            _validationResult.value = UserAddressValidationResponse(null)
        } finally {
            _loading.value = false
        }
    }

    /** Forgets the payment state of a failed attempt: the order was given up with it. */
    fun clearState() {
        orderId = null
        selectedMethod = null
    }

    /** Gives up a reserved order that was not paid (the user left the checkout). */
    fun abandonOrder() {
        val id = orderId ?: return
        orderId = null
        viewModelScope.launch { runCatching { checkoutRepository.abortOrder(id) } }
    }

    /** The legal pages the checkout's terms text links to. */
    class LegalConfig {
        data class LegalLinks(val privacyUrl: String, val termsUrl: String, val manufacturerTermsUrl: String)

        fun legalLinks() = LegalLinks(PRIVACY_URL, TERMS_URL, MANUFACTURER_TERMS_URL)

        companion object {
            const val PRIVACY_URL = "https://legal.example/privacy"
            const val TERMS_URL = "https://legal.example/terms"
            const val MANUFACTURER_TERMS_URL = "https://legal.example/parcel-terms"
        }
    }

    /** An item and the quantity bought, parcelled as JSON between the checkout's steps. */
    class CheckoutItem(val item: Item, val quantity: Int) : Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(AuthService.json.encodeToString(Item.serializer(), item))
            dest.writeInt(quantity)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<CheckoutItem> = object : Parcelable.Creator<CheckoutItem> {
                override fun createFromParcel(source: Parcel): CheckoutItem =
                    CheckoutItem(AuthService.json.decodeFromString(Item.serializer(), source.readString() ?: "{}"), source.readInt())

                override fun newArray(size: Int): Array<CheckoutItem?> = arrayOfNulls(size)
            }
        }
    }
}
