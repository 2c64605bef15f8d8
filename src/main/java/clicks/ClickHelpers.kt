package clicks

import android.view.View

/** Click helpers for views. */
object ClickHelpers {

    /** Sets [listener] on [view], letting through one click a second at most. */
    @JvmStatic
    fun setOnClick(view: View, listener: View.OnClickListener) {
        view.setOnClickListener(SafeClickListener { listener.onClick(it) })
    }
}
