package com.app.tgtg.model.remote.voucher

import kotlinx.serialization.Serializable

/**
 * State of a voucher; only ACTIVE vouchers are kept by the repository.
 */
@Serializable
enum class VoucherState {
    ACTIVE,
}
