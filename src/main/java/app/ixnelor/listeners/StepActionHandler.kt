/*
 * Serves two unrelated hosts, chosen by type. Type 0 finishes the fourth step: it passes that
 * step's dotted line, view and number to animateStep, clears isAnimating, sets currentStep to
 * index and adds a type-0 KeyboardLayoutListener. Any other type treats target as a CountryAdapter
 * and index as a row position.
 */
package app.ixnelor.listeners

import android.widget.LinearLayout
import android.widget.TextView
import app.country.CountryAdapter
import com.airbnb.lottie.LottieAnimationView
import com.app.tgtg.R
import com.app.tgtg.activities.howdoesitwork.HowDoesItWorkActivity

@Suppress("UNCHECKED_CAST")
class StepActionHandler(val index: Int, val type: Int, val target: Any?) : androidx.core.util.Consumer<Any?> {

    override fun accept(t: Any?) {
        when (type) {
            0 -> {
                val activity = target as HowDoesItWorkActivity

                activity.animateStep(
                    activity.findCachedViewById(R.id.fourthStepDottedAnimation) as LottieAnimationView,
                    activity.findCachedViewById(R.id.fourthStepView) as LinearLayout,
                    activity.findCachedViewById(R.id.fourthStepNumber) as TextView,
                )

                activity.isAnimating = false
                activity.currentStep = index

                (activity.findCachedViewById(R.id.fourthStepDottedAnimation) as LottieAnimationView).viewTreeObserver.addOnGlobalLayoutListener(
                    KeyboardLayoutListener(
                        activity,
                        0,
                    ),
                )
            }

            else -> {
                val adapter = target as CountryAdapter
                // Stores the ISO code at index as the selection, redraws every row, then reports
                // the code through onCountrySelected; an index outside countries throws.
                adapter.selectedIso = adapter.countries[index].getIso()
                adapter.notifyDataSetChanged()
                adapter.onCountrySelected.invoke(adapter.selectedIso)
            }
        }
    }
}
