/*
 * Collects string resource ids and an action through setters. show() then builds an androidx
 * AlertDialog from them and shows it at once. Any part whose id is still 0 is left out.
 */
package app.dialogs

import android.app.Activity
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

/**
 * Builds and shows an alert with a title, a message, a positive button with its action and an
 * optional negative button that only closes it.
 */
class AppDialogBuilder(private val activity: Activity) {

    /**
     * 0 marks unset, since no real string resource id is 0.
     */
    @StringRes private var title = 0
    @StringRes private var message = 0
    @StringRes private var positiveButton = 0
    @StringRes private var negativeButton = 0
    private var positiveAction: (() -> Unit)? = null

    /**
     * With the default true, a back press or an outside touch closes the dialog without running
     * any action.
     */
    var cancelable: Boolean = true

    fun setTitle(@StringRes text: Int) {
        title = text
    }

    fun setMessage(@StringRes text: Int) {
        message = text
    }

    fun setPositiveButton(@StringRes text: Int) {
        positiveButton = text
    }

    fun setPositiveAction(action: () -> Unit) {
        positiveAction = action
    }

    fun setNegativeButton(@StringRes text: Int) {
        negativeButton = text
    }

    fun show(): AlertDialog {
        val builder = AlertDialog.Builder(activity).setCancelable(cancelable)
        if (title != 0) builder.setTitle(title)
        if (message != 0) builder.setMessage(message)
        // The button closes the dialog, then runs positiveAction if one was set. Without
        // positiveButton text the action can never run.
        if (positiveButton != 0) builder.setPositiveButton(positiveButton) { _, _ -> positiveAction?.invoke() }
        // The negative button only dismisses, and nothing is called back.
        if (negativeButton != 0) builder.setNegativeButton(negativeButton) { dialog, _ -> dialog.dismiss() }
        return builder.show()
    }
}
