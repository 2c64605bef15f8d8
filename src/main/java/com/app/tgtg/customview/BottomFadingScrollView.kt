/*
 * A ScrollView whose fading edge shows only at the bottom.
 */
package com.app.tgtg.customview

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

class BottomFadingScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : ScrollView(context, attrs, 0) {

    /**
     * Zero top strength hides the top fade.
     */
    public override fun getTopFadingEdgeStrength() = 0f
}
