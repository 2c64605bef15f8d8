package progress

/** A progress indicator that can be taken off the screen. */
interface ProgressDismissible {
    fun hide()
}
