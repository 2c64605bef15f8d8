package extensions

import android.os.SystemClock
import android.view.View

/** The shortest time between two clicks that [setOnSingleClickListener] lets through. */
private const val SINGLE_CLICK_INTERVAL_MS = 1000L

/** Runs [action] with the clicked view on every click. */
fun View.setOnClickAction(action: (View) -> Unit) {
    setOnClickListener { action(it) }
}

/**
 * Passes a click to [listener] only when the last one it passed is at least a second ago, so a
 * double tap does not run it twice.
 */
fun View.setOnSingleClickListener(listener: View.OnClickListener) {
    var lastClickAt = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (lastClickAt == 0L || now - lastClickAt >= SINGLE_CLICK_INTERVAL_MS) {
            lastClickAt = now
            listener.onClick(it)
        }
    }
}
