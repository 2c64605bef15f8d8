package app.main.callbacks

import android.widget.PopupWindow
import app.callback.ValueConsumer

/**
 * Consumer that runs the action chosen by [kind] on [target] when it receives a value (a click).
 * Kind 6 closes a popup window (its negative button).
 */
class ViewAnimationConsumer(private val kind: Int, private val target: Any) : ValueConsumer<Any?> {
    override fun accept(value: Any?) {
        when (kind) {
            6 -> (target as PopupWindow).dismiss()
        }
    }
}
