package com.app.tgtg.model.remote.voucher.request

import kotlinx.serialization.Serializable

/**
 * Body of the voucher list call.
 */
@Serializable
data class VoucherListRequest(
    val userId: String? = null,
)
