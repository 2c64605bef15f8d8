package com.app.tgtg.activities.orderview

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.appcompat.widget.AppCompatSeekBar

class OrderSwiper(context: Context, attrs: AttributeSet?) : AppCompatSeekBar(context, attrs, 0) {

    // The super constructor sets the thumb before this initializer runs, so it is read back here.
    private var thumbDrawable: Drawable? = thumb

    // Touches that start to the right of the thumb are ignored
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // Without a thumb or an event every touch is refused.
        if (thumbDrawable != null && event != null) {
            if (event.action == MotionEvent.ACTION_DOWN) {
                val bounds = thumbDrawable!!.bounds
                // The right edge is left plus width; with a thumb at left 0 and 120 px wide, a
                // down at x 150 is refused. Only ACTION_DOWN is checked, so a drag already started
                // may move past the thumb.
                if (event.x > bounds.width() + bounds.left) {
                    return false
                }
            }

            return super.dispatchTouchEvent(event)
        }

        return false
    }

    override fun setThumb(thumb: Drawable?) {
        super.setThumb(thumb)
        // Kept because dispatchTouchEvent needs the thumb bounds.
        thumbDrawable = thumb
    }

}
