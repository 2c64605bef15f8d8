/*
 * Passes the dialog's content to its setValue under the key content.
 */
package app.dialogs

class PositiveButtonAction(
    private val dialog: OrderRatingDialog
) : () -> Unit {

    override fun invoke() {
        dialog.setValue("content", dialog.content)
    }
}
