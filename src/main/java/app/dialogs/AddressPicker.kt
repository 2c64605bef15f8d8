package app.dialogs

import android.app.Activity
import android.app.AlertDialog
import android.view.View

/**
 * A confirmation dialog with a title, a message and a positive and a negative button, each running
 * its action after the dialog closes.
 */
class AddressPicker(private val activity: Activity) {
    /** The view the dialog is shown for; nothing is shown once it left its window. */
    var view: View? = null
    var cancelable = false
    var message: String? = null
    var onNegative: () -> Unit = NoOpAction
    private var titleRes = 0
    private var positiveRes = 0
    private var negativeRes = 0
    private var onPositive: () -> Unit = NoOpAction

    fun title(res: Int) {
        titleRes = res
    }

    fun positiveText(res: Int) {
        positiveRes = res
    }

    fun negativeText(res: Int) {
        negativeRes = res
    }

    fun onPositive(action: () -> Unit) {
        onPositive = action
    }

    fun show(): AlertDialog? {
        if (activity.isFinishing || view?.let { it.windowToken == null } == true) return null
        val builder = AlertDialog.Builder(activity).setCancelable(cancelable).setMessage(message)
        if (titleRes != 0) builder.setTitle(titleRes)
        if (positiveRes != 0) builder.setPositiveButton(positiveRes) { _, _ -> onPositive() }
        if (negativeRes != 0) builder.setNegativeButton(negativeRes) { _, _ -> onNegative() }
        return builder.show()
    }
}
