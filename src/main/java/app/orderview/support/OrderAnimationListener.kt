/*
 * Animator callback whose effect depends on kind: kind 0 sets the activity's showSwipeHint flag,
 * and any other kind hides the fading view.
 */
package app.orderview.support

import android.animation.Animator
import android.view.View
import app.callback.ValueConsumer
import com.app.tgtg.activities.orderview.OrderActivity

class OrderAnimationListener(
    private val activity: OrderActivity,
    private val kind: Int
) : ValueConsumer<Animator> {

    override fun accept(animator: Animator?) {
        this.activity.apply {
            // kind is qualified with the class label because the receiver inside apply is the
            // activity.
            when (this@OrderAnimationListener.kind) {
                0 -> {
                    showSwipeHint = true
                }
                else -> {
                    this.binding.fadingView.visibility = View.GONE
                }
            }
        }
    }
}
