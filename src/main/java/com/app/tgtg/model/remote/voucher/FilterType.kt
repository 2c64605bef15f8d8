package com.app.tgtg.model.remote.voucher

import com.app.tgtg.R
import kotlinx.serialization.Serializable

/**
 * Which stores a voucher is limited to, with the string resource of the store list's title.
 */
@Serializable
enum class FilterType(val filterString: Int) {
    NONE(R.string.voucher_details_filter_none),
    WHITELIST(R.string.voucher_details_filter_whitelist),
    BLACKLIST(R.string.voucher_details_filter_blacklist),
}
