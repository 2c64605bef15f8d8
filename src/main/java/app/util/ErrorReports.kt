package app.util

/** Reports this throwable, one the app recovers from, to the error log. */
fun Throwable.reportError() {
    ViewUtils.reportException(this)
}
