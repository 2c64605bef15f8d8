package com.app.tgtg.model.remote.voucher.response

import kotlinx.serialization.Serializable

/**
 * Reply of the add-voucher call; the app reads nothing from it yet.
 */
@Serializable
class AddVoucherResponse
