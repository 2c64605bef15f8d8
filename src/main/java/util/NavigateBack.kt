package util

import android.app.Activity
import com.app.tgtg.R

/**
 * Goes back from this screen: finishes it when [finishActivity] is set and slides it out to the
 * right, the reverse of the slide that opened it.
 */
fun Activity.navigateBack(finishActivity: Boolean = true) {
    if (finishActivity) {
        finish()
    }
    overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right)
}

/** Goes back from [activity]: `navigateBack(activity, finishActivity = true)`. */
@JvmName("navigateBackFrom")
fun navigateBack(activity: Activity, finishActivity: Boolean = true) {
    activity.navigateBack(finishActivity)
}
