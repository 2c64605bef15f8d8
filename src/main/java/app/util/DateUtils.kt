package app.util

/** Helpers for the API's ISO date-time strings. */
object DateUtils {

    /** True when [date] holds no date-time: it is blank or cannot be read. */
    @JvmStatic
    fun isBlankDate(date: String?): Boolean = date.parse() == 0L

    /** Milliseconds from now until [date]; negative once it has passed, or when it cannot be read. */
    @JvmStatic
    fun millisUntil(date: String?): Long = date.parse() - System.currentTimeMillis()
}
