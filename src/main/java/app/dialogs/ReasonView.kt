package app.dialogs

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView
import com.app.tgtg.R

/** One reason of the reasons dialog; tapping it ticks it on or off. */
class ReasonView(context: Context, val reason: Reason) : AppCompatTextView(context) {

    /** A reason: the [key] sent for it and the [text] shown. */
    data class Reason(val key: String, val text: String)

    var checked: Boolean = false
        set(value) {
            field = value
            setBackgroundResource(if (value) R.drawable.round_corners_button_green else R.drawable.round_corners_button_grey)
        }

    init {
        text = reason.text
        setPadding(32, 24, 32, 24)
        checked = false
    }
}
