package app.util

import app.settings.AppSettings
import java.time.OffsetDateTime
import java.time.format.DateTimeParseException

/**
 * The current time on the server's clock, in milliseconds since the epoch: the device's time less
 * the skew last measured against the server ("timeScrew", device minus server time).
 */
fun now(): Long = System.currentTimeMillis() - AppSettings.settings.getLong("timeScrew", 0L)

/**
 * This ISO date-time ("2024-05-01T18:30:00Z", or with an offset) in milliseconds since the epoch;
 * 0 when it is null or not a date-time.
 */
fun String?.parse(): Long {
    if (this.isNullOrBlank()) return 0L
    return try {
        OffsetDateTime.parse(this).toInstant().toEpochMilli()
    } catch (e: DateTimeParseException) {
        0L
    }
}
