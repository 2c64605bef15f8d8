/*
 * Builds a menu row entirely in code: two TextViews in a horizontal, clickable LinearLayout, the
 * title taking the spare width and the arrow only its own. Init reads android:text once; later
 * changes go through setTitle.
 */
package com.app.tgtg.customview

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import com.app.tgtg.R
import util.dpToPx

/**
 * A tappable row of a menu: its title (android:text in the layout, or [setTitle]) and an arrow.
 */
class MenuItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    val titleView: TextView = TextView(context).apply {
        TextViewCompat.setTextAppearance(this, R.style.Body1_Black)
    }

    private val arrowView: TextView = TextView(context).apply {
        text = "›"
        TextViewCompat.setTextAppearance(this, R.style.Body1_Black)
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        minimumHeight = 56.dpToPx()
        setPadding(16.dpToPx(), 0, 16.dpToPx(), 0)
        isClickable = true
        isFocusable = true
        // Width 0 with weight 1 gives the title all the width the arrow leaves, which keeps the
        // arrow at the right edge.
        addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(arrowView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        // With no android:text given, getText(0) yields null and the title starts empty; recycle
        // comes after the read.
        context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text)).apply {
            titleView.text = getText(0)
            recycle()
        }
    }

    /** Shows the string [title] as the row's title. */
    fun setTitle(title: CharSequence?) {
        titleView.text = title
    }
}
