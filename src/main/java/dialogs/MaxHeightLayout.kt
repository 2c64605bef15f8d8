package dialogs

import android.content.Context
import android.view.View
import android.widget.FrameLayout

/**
 * A frame that grows with its content up to [maxHeight] pixels (no limit while 0).
 */
class MaxHeightLayout(context: Context) : FrameLayout(context) {

    var maxHeight: Int = 0
        set(value) {
            field = value
            requestLayout()
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val spec = if (maxHeight > 0) {
            View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST)
        } else {
            heightMeasureSpec
        }
        super.onMeasure(widthMeasureSpec, spec)
    }
}
