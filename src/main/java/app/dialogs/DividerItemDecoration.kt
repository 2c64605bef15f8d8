/*
 * Reads the theme's list divider drawable once, then draws it across the RecyclerView: one line at
 * the very top and one under each attached child. Every line is inset by the same amount from both
 * padded edges.
 */
package app.dialogs

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView

class DividerItemDecoration(private val inset: Int, context: Context) :
    RecyclerView.ItemDecoration() {
    private val divider: Drawable

    init {
        val attributes = context.obtainStyledAttributes(intArrayOf(android.R.attr.listDivider))
        // Throws if the theme has no list divider. The TypedArray is recycled straight after so it
        // is returned to the pool.
        divider = attributes.getDrawable(0)!!
        attributes.recycle()
    }

    override fun onDraw(
        c: Canvas,
        parent: RecyclerView
    ) {
        val left = parent.paddingLeft + inset
        // Example: width 1080, no padding, inset 48 gives left 48 and right 1032.
        val right = parent.width - parent.paddingRight - inset
        divider.apply {
            val top = 0
            setBounds(left, top, right, top + intrinsicHeight)
            draw(c)
        }

        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val params =
                child.layoutParams as RecyclerView.LayoutParams
            // Adding the bottom margin places the divider below the child's margin, not across it.
            val top = child.bottom + params.bottomMargin
            divider.apply {
                setBounds(left, top, right, top + intrinsicHeight)
                draw(c)
            }
        }
    }
}
