package app.dialogs

import android.content.Context
import android.widget.CheckedTextView
import com.app.tgtg.R

/** One reason of the order-rating sheet that can be picked (only one at a time). */
class ReasonOptionView(context: Context, val reason: String) : CheckedTextView(context) {

    init {
        text = reason
        setPadding(0, 16, 0, 16)
        setCheckMarkDrawable(R.drawable.star_selected)
        checkMarkTintList = null
    }

    override fun setChecked(checked: Boolean) {
        super.setChecked(checked)
        alpha = if (checked) 1f else 0.6f
    }
}
