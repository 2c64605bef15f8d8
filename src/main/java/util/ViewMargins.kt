package util

import android.view.View
import android.view.ViewGroup

/** Sets the view's top margin in pixels, keeping its other margins. */
fun View.setMarginTop(top: Int) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.topMargin = top
    layoutParams = params
}
