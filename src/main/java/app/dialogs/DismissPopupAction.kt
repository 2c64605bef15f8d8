/*
 * Closes the debug popup; popupWindow must already be set.
 */
package app.dialogs

class DismissPopupAction(val popup: DebugPopUpWindow) : () -> Unit {
    override fun invoke() {
        popup.popupWindow!!.dismiss()
    }
}
