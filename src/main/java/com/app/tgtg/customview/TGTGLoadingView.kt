/*
 * Adds one indeterminate ProgressBar, centred in the FrameLayout at a fixed square size.
 */
package com.app.tgtg.customview

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * The app's loading indicator: a spinner centred in its bounds.
 */
class TGTGLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    init {
        // 48 dp in pixels: at a density of 3.0, 48 × 3 = 144 px, with any fraction dropped by
        // toInt.
        val size = (48 * resources.displayMetrics.density).toInt()
        addView(ProgressBar(context).apply { isIndeterminate = true }, LayoutParams(size, size, Gravity.CENTER))
    }
}
