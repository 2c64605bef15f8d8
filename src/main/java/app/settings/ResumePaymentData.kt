package app.settings

import kotlinx.serialization.Serializable

/**
 * A payment left for the payment provider's page, kept in [AppSettings.resumePaymentData]: the
 * item paid for, the return URL and when the payment started (ms; 0 when there is none).
 */
@Serializable
data class ResumePaymentData(
    val itemId: String = "",
    val url: String? = null,
    val time: Long = 0L
)
