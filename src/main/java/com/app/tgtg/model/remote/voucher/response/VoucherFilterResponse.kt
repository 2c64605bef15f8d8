package com.app.tgtg.model.remote.voucher.response

import kotlinx.serialization.Serializable

/**
 * Reply of the voucher store-filter call: the stores the voucher is limited to, or excluded from.
 */
@Serializable
class VoucherFilterResponse(
    val whitelist: Array<VoucherFilterStore>? = null,
    val blacklist: Array<VoucherFilterStore>? = null,
)
