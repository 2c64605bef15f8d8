/*
 * Runs only while the shared flag is false: it sets the flag, then fades out the dialog's positive
 * button, passing AppHelpers.fadeOutView a ServiceSelectionAction for the same dialog.
 */
package app.dialogs

import app.helpers.AppHelpers
import kotlin.jvm.internal.Ref

internal class ButtonEnableAction(
    private val owner: OrderRatingDialog?,
    private val buttonsDisabled: Ref.BooleanRef?
) : () -> Unit {
    override fun invoke() {
        if (!buttonsDisabled!!.element) {
            buttonsDisabled.element = true
            AppHelpers.fadeOutView(owner!!.binding.btnPositive, ServiceSelectionAction(owner))
        }
    }
}
