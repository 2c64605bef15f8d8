package com.app.tgtg.model.remote

import kotlinx.serialization.Serializable

/**
 * The signed-in user as the API gives it: id, name, country, business flag, opt-ins and email.
 */
@Serializable
data class UserData(
    val userId: String? = null,
    val name: String = "",
    val countryIso: String? = null,
    val isBusiness: Boolean = false,
    val pushNotificationsOptIn: Boolean = false,
    val newsletterOptIn: Boolean = false,
    val email: String? = null,
    val phoneNumber: String? = null,
    val emailVerified: Boolean? = null
) {
    fun wantsPushNotifications(): Boolean = pushNotificationsOptIn

    fun wantsNewsletter(): Boolean = newsletterOptIn
}
