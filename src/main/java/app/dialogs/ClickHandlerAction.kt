/*
 * Click handler that passes the clicked view and dialog to OrderRatingDialog.attachAction, with a
 * ButtonEnableAction sharing the same flag.
 */
package app.dialogs

import android.view.View
import kotlin.jvm.internal.Ref

internal class ClickHandlerAction(
    private val owner: OrderRatingDialog?,
    private val buttonsDisabled: Ref.BooleanRef?
) : (View?) -> Unit {
    override operator fun invoke(view: View?) {
        // A null owner throws here, at the click, not when the handler is built.
        OrderRatingDialog.attachAction(view, owner!!, ButtonEnableAction(owner, buttonsDisabled))
    }
}
