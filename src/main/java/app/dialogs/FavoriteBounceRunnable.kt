/*
 * Plays a two-stage bounce on an image view. The view grows from 1 to 1.3 over 250 ms with an
 * overshoot, then shrinks back to 1 over 100 ms, for 350 ms in all. When the whole set ends, it
 * hands the view and the selected flag to HeartBackgroundConsumer.
 */
package app.dialogs

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.view.animation.AccelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import app.util.AnimationEndListener

class FavoriteBounceRunnable(private val view: ImageView, private val selected: Boolean) : Runnable {
    private val peakScale = 1.3f
    
    override fun run() {
        val view = view
        // Scale up
        val growAnimation =
            ValueAnimator.ofFloat(1f, peakScale).apply {
                interpolator = OvershootInterpolator()
                duration = 250L
                addUpdateListener(ScaleUpdateListener(view))
            }

        // Scale down
        val shrinkAnimation =
            ValueAnimator.ofFloat(peakScale, 1f).apply {
                interpolator = AccelerateInterpolator()
                duration = 100L
                addUpdateListener(AnimationUpdateHandler(view, 0))
            }
        
        val bounce = AnimatorSet()
        // Chaining with before makes the shrink start only after the grow finishes.
        bounce.play(growAnimation).before(shrinkAnimation)
        val endListener = AnimationEndListener()
        endListener.onAnimationEnd = HeartBackgroundConsumer(view, selected)
        // The end listener is on the set, not on a single animator, so it fires once after both
        // stages.
        bounce.addListener(endListener)
        bounce.start()
    }
}
