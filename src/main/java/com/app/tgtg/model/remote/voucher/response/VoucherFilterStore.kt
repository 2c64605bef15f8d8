package com.app.tgtg.model.remote.voucher.response

import kotlinx.serialization.Serializable

/**
 * A store in a voucher's whitelist or blacklist.
 */
@Serializable
data class VoucherFilterStore(
    val name: String = "",
) : java.io.Serializable
