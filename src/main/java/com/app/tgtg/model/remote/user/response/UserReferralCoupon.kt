package com.app.tgtg.model.remote.user.response

import kotlinx.serialization.Serializable

/**
 * A referral coupon of the user, shown with its code.
 */
@Serializable
data class UserReferralCoupon(
    val couponCode: String = ""
)
