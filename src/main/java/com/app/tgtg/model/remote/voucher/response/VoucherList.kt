package com.app.tgtg.model.remote.voucher.response

import com.app.tgtg.model.remote.voucher.Voucher
import kotlinx.serialization.Serializable

/**
 * Reply of the voucher list call.
 */
@Serializable
data class VoucherList(
    val vouchers: List<Voucher>? = null,
)
