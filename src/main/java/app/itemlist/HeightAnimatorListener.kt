package app.itemlist

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.ViewGroup
import com.app.tgtg.activities.itemview.modules.SoldOutStateModuleView

/** Ends the height animation of the module's container: a grown container wraps its content again. */
class HeightAnimatorListener(private val moduleView: SoldOutStateModuleView, private val shrink: Boolean) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        if (!shrink) {
            moduleView.binding.container.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            moduleView.binding.container.requestLayout()
        }
    }
}
