/*
 * Relays each global layout pass of the observed view tree to the activity's
 * onScrollOrLayoutChanged, unchanged.
 */
package app.ixnelor.listeners

import android.view.ViewTreeObserver
import com.app.tgtg.activities.howdoesitwork.HowDoesItWorkActivity

class ActivityLayoutListener(val activity: HowDoesItWorkActivity) :
    ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        activity.onScrollOrLayoutChanged()
    }
}
