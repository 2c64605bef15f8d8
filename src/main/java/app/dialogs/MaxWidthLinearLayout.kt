/*
 * LinearLayout that can cap its width at mMaxWidth before normal measuring, and caches views found
 * by id. A limit of 0 or less leaves the width spec untouched.
 */
package app.dialogs

import android.content.Context
import android.view.View
import android.widget.LinearLayout

class MaxWidthLinearLayout(context: Context?) : LinearLayout(context) {
    var mMaxWidth = 0
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var widthMeasureSpec = widthMeasureSpec
        // caps the width spec at mMaxWidth when a limit is set
        if (mMaxWidth > 0) {
            val width = MeasureSpec.getSize(widthMeasureSpec)
            val widthMode = MeasureSpec.getMode(widthMeasureSpec)
            when (widthMode) {
                // Example: the parent offers at most 1080 and mMaxWidth is 600, so the spec
                // becomes AT_MOST 600; an offer of 400 stays 400.
                MeasureSpec.AT_MOST -> widthMeasureSpec = MeasureSpec.makeMeasureSpec(
                    Math.min(width, mMaxWidth), MeasureSpec.AT_MOST
                )
                // An exact width above the cap is cut down, so the layout can end up narrower than
                // the parent asked.
                MeasureSpec.EXACTLY -> widthMeasureSpec = MeasureSpec.makeMeasureSpec(
                    Math.min(width, mMaxWidth), MeasureSpec.EXACTLY
                )
                // With no parent limit, the cap becomes an upper bound rather than a fixed width.
                MeasureSpec.UNSPECIFIED -> widthMeasureSpec = MeasureSpec.makeMeasureSpec(
                    mMaxWidth, MeasureSpec.AT_MOST
                )
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    private val mViewCache: MutableMap<Int, View> = LinkedHashMap()
    /**
     * Only views that were found are cached, so an id with no view is searched again on each call;
     * cache entries are never removed.
     */
    fun findCachedViewById(id: Int): View? {
        var view = mViewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                mViewCache[id] = view
            }
        }
        return view
    }

}
