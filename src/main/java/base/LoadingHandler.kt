package base

import androidx.lifecycle.Observer
import com.app.tgtg.activities.tabmorestuff.co2esaved.Co2eSavedActivity

/**
 * Shows the loading popup of the CO2e screen while it loads, and hides it after.
 */
class LoadingHandler(private val activity: Co2eSavedActivity) : Observer<Boolean> {

    override fun onChanged(value: Boolean) {
        if (value) {
            activity.loadingPopup.show()
        } else if (activity.loadingPopup.isVisibleFlag) {
            activity.loadingPopup.hide()
        }
    }
}
