package com.app.tgtg.model.remote.voucher

import kotlinx.serialization.Serializable

/**
 * One voucher of the user's voucher list.
 */
@Serializable
data class Voucher(
    val state: VoucherState? = null,
)
