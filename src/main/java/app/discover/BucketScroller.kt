package app.discover

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

/**
 * Smoothly scrolls the discover list until the target row's top sits [offset] pixels below the
 * list's top, e.g. to bring the favourites bucket into view for the tour.
 */
class BucketScroller(private val offset: Int, context: Context) : LinearSmoothScroller(context) {

    override fun getVerticalSnapPreference(): Int = SNAP_TO_START

    override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int =
        boxStart + offset - viewStart
}
