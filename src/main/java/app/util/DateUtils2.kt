package app.util

import java.time.Instant
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.temporal.ChronoUnit

/**
 * Date helpers of the order screen: whole days until a moment, and the server's ISO date-times
 * as epoch milliseconds.
 */
object DateUtils2 {

    /** The number of calendar days from today until [timestamp] (local time zone), as text. */
    fun formatDay(timestamp: Long): String {
        val zone = ZoneId.systemDefault()
        val day = Instant.ofEpochMilli(timestamp).atZone(zone).toLocalDate()
        return ChronoUnit.DAYS.between(LocalDate.now(zone), day).toString()
    }

    /** Epoch milliseconds of an ISO-8601 date-time, or 0 when there is none or it does not parse. */
    fun toMillis(isoTime: String?): Long {
        if (isoTime.isNullOrEmpty()) return 0L
        return try {
            OffsetDateTime.parse(isoTime).toInstant().toEpochMilli()
        } catch (e: Exception) {
            try {
                Instant.parse(isoTime).toEpochMilli()
            } catch (e: Exception) {
                0L
            }
        }
    }
}
