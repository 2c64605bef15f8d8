package app.util

/** Gives the current time, so view models and repositories read the clock through one place. */
class TimeProvider {

    /** The current time in milliseconds since the epoch. */
    fun now(): Long = System.currentTimeMillis()
}
