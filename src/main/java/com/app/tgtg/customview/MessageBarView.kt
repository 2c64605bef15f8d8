package com.app.tgtg.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.app.tgtg.R

/**
 * The bar at the top of the discover screen that shows a short message over the list.
 */
class MessageBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.discover_message_bar_view, this, true)
    }

    /** Hides the bar at once; it keeps its place in the layout. */
    fun hide() {
        animate().cancel()
        visibility = View.INVISIBLE
    }
}
