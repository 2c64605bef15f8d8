package com.app.tgtg.model.remote.voucher.request

import kotlinx.serialization.Serializable

/**
 * Body of the voucher-details call.
 */
@Serializable
data class VoucherDetailRequest(
    val userId: String? = null,
)
