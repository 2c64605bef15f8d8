/*
 * Completes step two in the same way as the fifth step, using the second step's views. animateStep
 * receives the dotted line, step view and number; isAnimating is then cleared and currentStep set
 * to index. An IxneLorLayoutListener on the dotted view forwards later layout passes to the
 * activity.
 */
package app.ixnelor.listeners

import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.app.tgtg.R
import com.app.tgtg.activities.howdoesitwork.HowDoesItWorkActivity

class SecondStepAction(
    val activity: HowDoesItWorkActivity,
    val index: Int,
) : androidx.core.util.Consumer<Any?> {

    override fun accept(t: Any?) {
        activity.animateStep(
            activity.findCachedViewById(R.id.secondStepDottedAnimation) as LottieAnimationView,
            activity.findCachedViewById(R.id.secondStepView) as LinearLayout,
            activity.findCachedViewById(R.id.secondStepNumber) as TextView,
        )

        activity.isAnimating = false
        activity.currentStep = index

        (activity.findCachedViewById(R.id.secondStepDottedAnimation) as LottieAnimationView).viewTreeObserver.addOnGlobalLayoutListener(
            IxneLorLayoutListener(
                activity,
            ),
        )
    }
}
