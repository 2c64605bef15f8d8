package app.location

import android.animation.ValueAnimator

/** Applies each animated value (an Int, in pixels) as the location sheet's peek height. */
class SheetHeightUpdateListener(
    private val sheet: LocationSheet,
    @Suppress("UNUSED_PARAMETER") type: Int,
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        sheet.bottomSheetBehavior?.peekHeight = animator.animatedValue as Int
    }
}
