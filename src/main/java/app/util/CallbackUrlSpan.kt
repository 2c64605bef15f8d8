package app.util

import android.app.Activity
import android.text.style.URLSpan
import android.view.View

/** A link in a text that runs [action] on a click instead of opening [url] itself. */
class CallbackUrlSpan(val activity: Activity, private val action: () -> Unit, url: String) : URLSpan(url) {
    override fun onClick(widget: View) {
        action()
    }
}
