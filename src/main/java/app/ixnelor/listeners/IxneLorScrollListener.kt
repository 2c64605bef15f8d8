/*
 * Calls the activity's onScrollOrLayoutChanged whenever the observed tree scrolls, so scroll and
 * layout share one handler.
 */
package app.ixnelor.listeners

import android.view.ViewTreeObserver
import com.app.tgtg.activities.howdoesitwork.HowDoesItWorkActivity

class IxneLorScrollListener(val activity: HowDoesItWorkActivity) :
    ViewTreeObserver.OnScrollChangedListener {

    override fun onScrollChanged() {
        activity.onScrollOrLayoutChanged()
    }
}
