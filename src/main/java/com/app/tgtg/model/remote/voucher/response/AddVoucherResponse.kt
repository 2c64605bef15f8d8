package com.app.tgtg.model.remote.voucher.response

import kotlinx.serialization.Serializable

/**
 * Reply of the add-voucher call: the details of the voucher the code added.
 */
@Serializable
class AddVoucherResponse(
    val voucher: VoucherDetails? = null,
)
