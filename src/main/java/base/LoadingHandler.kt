package base

import androidx.lifecycle.Observer
import com.app.tgtg.activities.tabmorestuff.co2esaved.Co2eSavedActivity

/**
 * Shows the loading popup of the CO2e screen while it loads, and hides it after.
 */
class LoadingHandler(private val activity: Co2eSavedActivity) : Observer<Boolean> {

    override fun onChanged(value: Boolean) {
        if (value) {
            activity.stateTracker.show()
        } else if (activity.stateTracker.isVisibleFlag) {
            activity.stateTracker.hide()
        }
    }
}
