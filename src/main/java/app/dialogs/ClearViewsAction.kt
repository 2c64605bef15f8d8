/*
 * Hides the views it holds through ViewUtils each time it is invoked.
 */
package app.dialogs

import android.view.View
import app.util.ViewUtils

class ClearViewsAction(val views: List<View>) : () -> Unit {
    override fun invoke() {
        ViewUtils.hideViews(this.views)
    }
}
