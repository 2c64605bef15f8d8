/*
 * Drives the store page's loading popup from the loading flag: true shows it, false hides it.
 */
package screens

import androidx.lifecycle.Observer
import app.dialogs.LoadingPopupWindow
import com.app.tgtg.activities.storeview.StoreViewActivity

/** Shows the store page's loading popup while the store loads. */
class LoadingObserver(private val activity: StoreViewActivity) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        if (value) {
            // Built on the first show and kept on the activity, so later shows reuse it.
            val popup = activity.loadingPopup ?: LoadingPopupWindow(activity).also { activity.loadingPopup = it }
            popup.showAt(activity.binding.motionLayout)
        } else {
            activity.loadingPopup?.hide()
        }
    }
}
