package clicks

import android.os.SystemClock
import android.view.View

/**
 * A click listener that lets a click through only when the last one it let through is at least a
 * second ago, so a double tap does not run [action] twice. Subclasses add their own work after
 * `super.onClick(v)`, which runs [action] (none when null).
 */
open class SafeClickListener(private val action: ((View) -> Unit)?) : View.OnClickListener {

    private var lastClickAt = 0L

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        if (lastClickAt != 0L && now - lastClickAt < MIN_INTERVAL_MS) return
        lastClickAt = now
        action?.invoke(v)
    }

    private companion object {
        /** The shortest time between two clicks that are both let through. */
        const val MIN_INTERVAL_MS = 1000L
    }
}
