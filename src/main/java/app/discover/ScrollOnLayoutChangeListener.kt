package app.discover

import android.view.View

/**
 * Acts as a one-shot listener that scrolls its view horizontally by a fixed offset on the first
 * layout change after it is added.
 */
class ScrollOnLayoutChangeListener(val scrollOffset: Int) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View,
        p1: Int,
        p2: Int,
        p3: Int,
        p4: Int,
        p5: Int,
        p6: Int,
        p7: Int,
        p8: Int
    ) {
        // It unregisters itself before scrolling, so later layout changes do not scroll the view
        // again.
        view.removeOnLayoutChangeListener(this)
        view.scrollBy(scrollOffset, 0)
    }
}
