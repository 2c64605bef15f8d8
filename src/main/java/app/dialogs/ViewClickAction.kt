/*
 * Routes a view click to OrderRatingDialog.handleClick with an OncePositiveButtonAction built from
 * the same owner and jobRef.
 */
package app.dialogs

import android.view.View
import kotlin.jvm.internal.Ref

class ViewClickAction(
    val owner: OrderRatingDialog,
    val jobRef: Ref.BooleanRef
) : (View) -> Unit {
    override fun invoke(view: View) {
        OrderRatingDialog.handleClick(view, owner, OncePositiveButtonAction(owner, jobRef))
    }
}
