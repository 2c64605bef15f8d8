/*
 * Click handler that passes the view, host and a refresh callback to
 * OrderRatingDialog.bindRefresh.
 */
package app.dialogs

import android.view.View

class OnViewClickAction(private val host: OrderRatingDialog) : (View) -> Unit {
    override fun invoke(v: View) {
        OrderRatingDialog.bindRefresh(v, host, InvokeRefreshAction(host))
    }
}
