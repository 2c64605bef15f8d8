/*
 * Builds an alert row with an icon, a title and a description. When a link is given, the
 * description is built as HTML around the link, and each URLSpan in it is replaced by a
 * CallbackUrlSpan that runs AllergenLinkClickAction. The secondary constructor passes no link,
 * which leaves the description as plain text.
 */
package app.dialogs

import android.annotation.SuppressLint
import android.app.Activity
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import app.databinding.ItemReservationAlertViewBinding
import app.util.CallbackUrlSpan
import com.app.tgtg.R
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat

@SuppressLint("ViewConstructor")
class ReservationAlertView(
    activity: FragmentActivity,
    imageRes: Int,
    title: String?,
    text: String,
    var badgeIndex: Int?,
    link: String?,
    val fromParcel: Boolean,
    val itemId: String,
    val storeId: String
) : LinearLayout(activity) {

    val activity: Activity = activity

    constructor(
        activity: FragmentActivity,
        imageRes: Int,
        title: String?,
        text: String,
        badgeIndex: Int?
    ) : this(activity, imageRes, title, text, badgeIndex, null, false, "", "")

    init {
        val binding = ItemReservationAlertViewBinding.inflate(LayoutInflater.from(context), this, true)
        binding.ivIcon.setImageResource(imageRes)
        binding.tvTitle.setText(title)
        val descriptionText = binding.tvDescription
        if (link != null) {
            // The text holds two format placeholders that wrap the link
            val htmlText = String.format(text, "<a href='$link'>", "</a>")
            val spannableString = SpannableString(HtmlCompat.fromHtml(htmlText, HtmlCompat.FROM_HTML_MODE_LEGACY))
            descriptionText.setLinkTextColor(ContextCompat.getColor(context, if (fromParcel) R.color.neutral_60 else R.color.green_10))
            spannableString.getSpans(0, spannableString.length, URLSpan::class.java).forEach {
                val start = spannableString.getSpanStart(it)
                val end = spannableString.getSpanEnd(it)
                // The old span is removed before the replacement is set on the same start and end,
                // so one handler covers the range.
                spannableString.removeSpan(it)
                spannableString.setSpan(CallbackUrlSpan(activity, AllergenLinkClickAction(this, it), it.url), start, end, 0)
            }
            // LinkMovementMethod is what lets the TextView's link spans respond to taps.
            descriptionText.movementMethod = LinkMovementMethod.getInstance()
            descriptionText.setText(spannableString)
        } else descriptionText.setText(text)
        // A badge index of 0 hides the badge; null or any other value leaves it as inflated.
        if (badgeIndex == 0) binding.badgeView.setVisibility(View.GONE)
    }
}
