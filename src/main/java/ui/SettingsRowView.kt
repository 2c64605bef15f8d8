package ui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.widget.TextViewCompat
import com.app.tgtg.R
import util.dpToPx

/**
 * One row of a settings or detail list: a line of body text with the list's side margins.
 */
class SettingsRowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    val titleView: TextView = TextView(context).apply {
        TextViewCompat.setTextAppearance(this, R.style.Body1_Black)
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setPadding(16.dpToPx(), 6.dpToPx(), 16.dpToPx(), 6.dpToPx())
        addView(titleView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /** Shows the string [title] as the row's text. */
    fun setTitle(@StringRes title: Int) {
        titleView.setText(title)
    }
}
