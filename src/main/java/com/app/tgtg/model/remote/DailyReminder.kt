package com.app.tgtg.model.remote

import kotlinx.serialization.Serializable

/**
 * The user's daily reminder for push notifications: the days of the week it is sent on (null: not
 * chosen, i.e. off). Compared by value.
 */
@Serializable
data class DailyReminder(
    val monday: Boolean? = null,
    val tuesday: Boolean? = null,
    val wednesday: Boolean? = null,
    val thursday: Boolean? = null,
    val friday: Boolean? = null,
    val saturday: Boolean? = null,
    val sunday: Boolean? = null
) {
    /** Whether the reminder is sent on [day] (1 = Monday ... 7 = Sunday, ISO order). */
    fun isSelected(day: Int): Boolean? = when (day) {
        1 -> monday
        2 -> tuesday
        3 -> wednesday
        4 -> thursday
        5 -> friday
        6 -> saturday
        7 -> sunday
        else -> null
    }

    /** This reminder with [day] (1 = Monday ... 7 = Sunday) switched to [selected]. */
    fun withDay(day: Int, selected: Boolean): DailyReminder = when (day) {
        1 -> copy(monday = selected)
        2 -> copy(tuesday = selected)
        3 -> copy(wednesday = selected)
        4 -> copy(thursday = selected)
        5 -> copy(friday = selected)
        6 -> copy(saturday = selected)
        7 -> copy(sunday = selected)
        else -> this
    }
}
