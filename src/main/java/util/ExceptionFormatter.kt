package util

/**
 * Writes a throwable into a log line.
 */
object ExceptionFormatter {

    /** Appends the throwable's class and message to [prefix]: "Exception Ignored: IOException: timeout". */
    @JvmStatic
    fun format(throwable: Throwable, prefix: StringBuilder): String =
        prefix.append(throwable.javaClass.simpleName).append(": ").append(throwable.message).toString()
}
