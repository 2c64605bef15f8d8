package com.app.tgtg.model.remote.user.response

import com.app.tgtg.model.remote.DailyReminder
import kotlinx.serialization.Serializable

/**
 * Request body and reply of the push-notification attribute calls: the user's daily reminder.
 */
@Serializable
data class DailyReminderRequestResponse(
    val dailyReminder: DailyReminder? = null
)
