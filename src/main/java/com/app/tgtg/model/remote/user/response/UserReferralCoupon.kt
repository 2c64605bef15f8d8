package com.app.tgtg.model.remote.user.response

import kotlinx.serialization.Serializable

/**
 * A coupon the user got for referring a friend, by its code.
 */
@Serializable
data class UserReferralCoupon(
    val couponCode: String? = null
)
