package com.app.tgtg.model.remote.voucher.request

import kotlinx.serialization.Serializable

/**
 * Body of the voucher store-filter call.
 */
@Serializable
data class VoucherFilterRequest(
    val userId: String? = null,
)
