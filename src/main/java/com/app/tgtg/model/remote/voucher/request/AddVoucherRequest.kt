package com.app.tgtg.model.remote.voucher.request

import kotlinx.serialization.Serializable

/**
 * Body of the add-voucher call: the user and the voucher code entered.
 */
@Serializable
data class AddVoucherRequest(
    val userId: String? = null,
    val code: String? = null,
)
