package com.app.tgtg.model.remote.voucher.response

import com.app.tgtg.model.remote.voucher.FilterType
import kotlinx.serialization.Serializable

/**
 * Details of one voucher. error is set when the code was refused. Serializable because it is
 * passed to the voucher detail screen as the "voucher" extra.
 */
@Serializable
data class VoucherDetails(
    val id: String? = null,
    val countryId: String = "",
    val filterType: FilterType = FilterType.NONE,
    val termsLink: String? = null,
    val error: String? = null,
) : java.io.Serializable
