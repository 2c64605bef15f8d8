/*
 * When it receives an Animator, this consumer gives its view the selected-star background. Both
 * type branches do the same thing, and a value that is not an Animator throws.
 */
package app.ui.order

import android.animation.Animator
import android.view.View
import app.callback.ValueConsumer
import com.app.tgtg.R

class StarSelectListener(val view: View, val type: Int) : ValueConsumer<Any> {
    override fun accept(t: Any) {
        when (type) {
            0 -> {
                t as Animator
                view.setBackgroundResource(R.drawable.star_selected)
            }
            else -> {
                t as Animator
                view.setBackgroundResource(R.drawable.star_selected)
            }
        }
    }
}
