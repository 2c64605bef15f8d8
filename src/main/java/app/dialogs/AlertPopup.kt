package app.dialogs

import android.app.Activity
import android.app.AlertDialog
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.widget.TextView
import app.util.CallbackUrlSpan
import app.util.ViewUtils
import androidx.core.text.HtmlCompat

/** A popup with an item's allergens text; its links open in the app's web view. */
class AlertPopup(val activity: Activity?) {

    /** Set when the positive button closed the popup; PopupDismissListener then runs [onPositive], else [onNegative]. */
    var positiveClicked = false
    var onPositive: (() -> Unit)? = null
    var onNegative: (() -> Unit)? = null

    /** Shows [title] and the HTML [html], whose links go through OpenAllergenUrlAction. */
    fun show(title: String?, html: String): AlertDialog? {
        val activity = activity ?: return null
        val text = SpannableString(HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY))
        text.getSpans(0, text.length, URLSpan::class.java).forEach {
            val start = text.getSpanStart(it)
            val end = text.getSpanEnd(it)
            text.removeSpan(it)
            text.setSpan(CallbackUrlSpan(activity, OpenAllergenUrlAction(this, it), it.url), start, end, 0)
        }
        val textView = TextView(activity)
        val padding = ViewUtils.dpToPx(24)
        textView.setPadding(padding, padding, padding, 0)
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.text = text
        return AlertDialog.Builder(activity).setTitle(title).setView(textView)
            .setPositiveButton(android.R.string.ok, null).show()
    }
}
