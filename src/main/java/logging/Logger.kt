package logging

import timber.log.Timber

/**
 * The app's log, written through Timber (nothing is written until a tree is planted).
 */
object Logger {

    /** The logger itself, as callers reach it through `Logger.tree.log(...)`. */
    val tree: Logger
        get() = this

    /** Tags the next line logged on this thread: `Logger.setTag("POPUP").info(...)`. */
    fun setTag(tag: String): Logger {
        Timber.tag(tag)
        return this
    }

    /** Logs a debug line. */
    fun log(message: String) {
        Timber.d(message)
    }

    /** Logs a debug line. */
    fun d(message: String) {
        Timber.d(message)
    }

    /** Logs a debug line. */
    fun debug(message: String) {
        Timber.d(message)
    }

    /** Logs an info line. */
    fun i(message: String) {
        Timber.i(message)
    }

    /** Logs an info line. */
    fun info(message: String) {
        Timber.i(message)
    }

    /** Logs an error line. */
    fun error(message: String) {
        Timber.e(message)
    }

    /**
     * Logs an error line; used for the same ignored-exception lines that others log with
     * [error].
     */
    fun logEvent(message: String) {
        Timber.e(message)
    }
}
