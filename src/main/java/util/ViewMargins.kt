package util

import android.view.View
import android.view.ViewGroup

/** True when the text is empty or holds only white space. */
fun String.isEmptyOrBlank(): Boolean = isBlank()

/** Sets the view's top margin in pixels, keeping its other margins. */
fun View.setMarginTop(top: Int) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.topMargin = top
    layoutParams = params
}

/** Sets the view's top padding in pixels, keeping its other padding. */
fun View.setPaddingTop(top: Int) {
    setPadding(paddingLeft, top, paddingRight, paddingBottom)
}
