package clicks

import android.view.View

/** A click listener that hands every click of its view to the wrapped listener or action. */
class ClickWrapper(private val listener: View.OnClickListener) : View.OnClickListener {

    /** Hands every click to [action]. */
    constructor(action: (View) -> Unit) : this(View.OnClickListener { action(it) })

    override fun onClick(v: View) {
        listener.onClick(v)
    }
}
