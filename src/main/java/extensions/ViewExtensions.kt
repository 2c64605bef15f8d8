package extensions

import clicks.SafeClickListener
import android.view.View

/** Runs [action] with the clicked view on every click. */
fun View.setOnClickAction(action: (View) -> Unit) {
    setOnClickListener { action(it) }
}

/**
 * Passes a click to [listener] only when the last one it passed is at least a second ago, so a
 * double tap does not run it twice.
 */
fun View.setOnSingleClickListener(listener: View.OnClickListener) {
    setOnClickListener(SafeClickListener { listener.onClick(it) })
}
