/*
 * At most once per shared shown flag, which the first call sets, passes the rating dialog's
 * positive button and a PositiveButtonAction to AppHelpers.fadeOutView.
 */
package app.dialogs

import android.widget.Button
import app.helpers.AppHelpers
import kotlin.jvm.internal.Ref

class OncePositiveButtonAction(
    private val dialog: OrderRatingDialog,
    private val shown: Ref.BooleanRef
) : () -> Unit {

    override fun invoke() {
        if (!shown.element) {
            shown.element = true
            val positiveButton: Button = dialog.binding.btnPositive
            AppHelpers.fadeOutView(positiveButton, PositiveButtonAction(dialog))
        }
    }
}
