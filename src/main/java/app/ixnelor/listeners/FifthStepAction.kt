/*
 * Serves as the callback for the fifth step. It passes that step's dotted line, view and number to
 * the activity's animateStep, clears isAnimating and stores index as currentStep. It then attaches
 * an IxneLorLayoutListener so that later layout passes of the dotted view reach
 * onScrollOrLayoutChanged.
 */
package app.ixnelor.listeners

import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.app.tgtg.R
import com.app.tgtg.activities.howdoesitwork.HowDoesItWorkActivity

class FifthStepAction(
    val activity: HowDoesItWorkActivity,
    val index: Int,
) : androidx.core.util.Consumer<Any?> {

    override fun accept(t: Any?) {
        activity.animateStep(
            activity.findCachedViewById(R.id.fifthStepDottedAnimation) as LottieAnimationView,
            activity.findCachedViewById(R.id.fifthStepView) as LinearLayout,
            activity.findCachedViewById(R.id.fifthStepNumber) as TextView,
        )

        activity.isAnimating = false
        activity.currentStep = index

        (activity.findCachedViewById(R.id.fifthStepDottedAnimation) as LottieAnimationView).viewTreeObserver.addOnGlobalLayoutListener(
            IxneLorLayoutListener(
                activity,
            ),
        )
    }
}
