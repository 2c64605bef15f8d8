package app.animation

import android.animation.ValueAnimator
import android.view.View
import app.orderview.support.AnimatorUpdateDispatcher

/** Scales [view] evenly on both axes from one factor to another. */
class ScaleEffect(val view: View) {

    fun start(from: Float, to: Float, duration: Long) {
        ValueAnimator.ofFloat(from, to).apply {
            addUpdateListener(AnimatorUpdateDispatcher(1, this@ScaleEffect))
            this.duration = duration
            start()
        }
    }
}
