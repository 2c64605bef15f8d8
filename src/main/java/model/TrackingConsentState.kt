package model

import com.app.tgtg.R
import consent.TrackingDetails
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * The user's tracking consent, as the consent screens edit it and as the settings store keeps it
 * (app.settings.AppSettings.getTrackingSettings): whether tracking was accepted or the screen only
 * shown, whether tracking is on, and when each was recorded (ms; 0 when not).
 */
@Serializable
data class TrackingConsentState(
    var accepted: Boolean = false,
    var shown: Boolean = false,
    var trackingEnabled: Boolean = false,
    var acceptedTime: Long = 0L,
    var trackingTime: Long = 0L
) {
    /** True when this consent was read from the settings store, i.e. the user has answered. */
    @Transient
    var isStored: Boolean = false

    /** Marketing by third parties (attribution, advertising id): tracking on and accepted. */
    val thirdPartyEnabled: Boolean get() = trackingEnabled && accepted

    fun getMarketingTrackingDetail(): TrackingDetails =
        TrackingDetails(R.string.tracking_detail_marketing_title, R.string.tracking_detail_marketing_description)

    fun getPersonalisationTrackingDetail(): TrackingDetails =
        TrackingDetails(R.string.tracking_detail_personalisation_title, R.string.tracking_detail_personalisation_description)

    fun getEssentialByUspTrackingDetail(): TrackingDetails =
        TrackingDetails(R.string.tracking_detail_essential_title, R.string.tracking_detail_essential_description)

    fun getConsentStringDetail(): TrackingDetails =
        TrackingDetails(R.string.tracking_detail_consent_string_title, R.string.tracking_detail_consent_string_description)
}
