package screens

import androidx.lifecycle.Observer
import com.app.tgtg.activities.tabmorestuff.moneysaved.MoneySavedActivity

/**
 * Shows the loading popup of the money-saved screen while it loads, and hides it after.
 */
class ValueChangeHandler(private val activity: MoneySavedActivity) : Observer<Boolean> {

    override fun onChanged(value: Boolean) {
        if (value) {
            activity.loadingPopup.show()
        } else if (activity.loadingPopup.isVisibleFlag) {
            activity.loadingPopup.hide()
        }
    }
}
