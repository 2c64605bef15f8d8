package app.util

/** Reports this throwable, one the app recovers from, to the error log. */
fun Throwable.reportError() {
    ViewUtils.reportException(this)
}

/** Reports [throwable], one the app recovers from, to the error log. */
@JvmName("reportErrorOf")
fun reportError(throwable: Throwable) {
    ViewUtils.reportException(throwable)
}

/** Reports [throwable], one the app recovers from, to the error log. */
fun reportException(throwable: Throwable) {
    ViewUtils.reportException(throwable)
}
