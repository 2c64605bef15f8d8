/*
 * Applies each frame's animated float to one target: action 0 offsets the item view header
 * vertically, and any other action sets a location picker overlay's progress and redraws it.
 */
package app.itemview.handlers

import android.animation.ValueAnimator
import android.view.KeyEvent
import com.app.tgtg.activities.itemview.ItemViewActivity
import com.app.tgtg.activities.locationpicker.LocationPickerOverlay

/** Animation update listener */
class AnimationUpdateHandler(private val ref: KeyEvent.Callback, private val animator: ValueAnimator, private val action: Int) : ValueAnimator.AnimatorUpdateListener {
	override fun onAnimationUpdate(animation: ValueAnimator) {
		when (action) {
			// The cast fails if ref does not match the action.
			0 -> (ref as ItemViewActivity).binding.header.translationY = animator.animatedValue as Float

			else -> (ref as LocationPickerOverlay).apply {
				progress = animator.animatedValue as Float
				isAnimating = true
				invalidate()
			}
		}
	}
}
