package com.app.tgtg.model.remote.payment

import com.app.tgtg.R
import kotlinx.serialization.Serializable

/**
 * A way to pay, with the string resource of its title.
 */
@Serializable
enum class PaymentType(val titleResId: Int) {
    CREDITCARD(R.string.payment_type_creditcard_title),
    MBWAY(R.string.payment_type_mbway_title),
    IDEAL(R.string.payment_type_ideal_title),
    BLIK(R.string.payment_type_blik_title),
    GOOGLEPAY(R.string.payment_type_googlepay_title),
}
