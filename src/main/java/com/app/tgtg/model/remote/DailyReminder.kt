package com.app.tgtg.model.remote

import kotlinx.serialization.Serializable

/**
 * The user's daily reminder for push notifications. No caller reads a field of it yet; it is
 * compared by value, so two reminders with the same (here: no) content are equal.
 */
@Serializable
class DailyReminder {
    override fun equals(other: Any?): Boolean = other is DailyReminder

    override fun hashCode(): Int = 0
}
