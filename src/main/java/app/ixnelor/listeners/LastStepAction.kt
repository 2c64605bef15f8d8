/*
 * Completes the final step. It passes the last dotted-line view, the positive button and the
 * read-more text to the activity's animateStep, clears isAnimating and stores index as
 * currentStep. It also adds an ActivityLayoutListener to the dotted view so its later layout
 * passes reach onScrollOrLayoutChanged.
 */
package app.ixnelor.listeners

import android.widget.Button
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.app.tgtg.R
import com.app.tgtg.activities.howdoesitwork.HowDoesItWorkActivity

class LastStepAction(
    val activity: HowDoesItWorkActivity,
    val index: Int,
) : androidx.core.util.Consumer<Any?> {

    override fun accept(t: Any?) {
        activity.animateStep(
            activity.findCachedViewById(R.id.lastStepDottedAnimation) as LottieAnimationView,
            activity.findCachedViewById(R.id.btnPositive) as Button,
            activity.findCachedViewById(R.id.readMoreText) as TextView,
        )

        activity.isAnimating = false
        activity.currentStep = index

        (activity.findCachedViewById(R.id.lastStepDottedAnimation) as LottieAnimationView).viewTreeObserver.addOnGlobalLayoutListener(
            ActivityLayoutListener(
                activity,
            ),
        )
    }
}
