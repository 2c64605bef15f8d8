/*
 * Collects a title, button labels, a positive action and an optional button background, then
 * builds an AlertDialog from them in show(). A resource id of 0 means unset and leaves that part
 * out, so a dialog with no labels has no buttons. The setters must run before show(), which reads
 * the fields only once.
 */
package dialogs

import android.app.Activity
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

/**
 * A confirmation popup with a title, a positive and a negative button; the positive button may
 * get its own background (a warning style for destructive actions).
 */
class PopupDialog(private val activity: Activity) {

    @StringRes private var titleText = 0
    @StringRes private var positiveText = 0
    @StringRes private var negativeText = 0
    private var onPositive: (() -> Unit)? = null

    @DrawableRes var positiveBackground: Int = 0

    fun setTitleText(@StringRes text: Int) {
        titleText = text
    }

    fun setPositiveText(@StringRes text: Int) {
        positiveText = text
    }

    fun setNegativeText(@StringRes text: Int) {
        negativeText = text
    }

    fun setOnPositive(action: () -> Unit) {
        onPositive = action
    }

    fun show(): AlertDialog {
        val builder = AlertDialog.Builder(activity)
        if (titleText != 0) builder.setTitle(titleText)
        if (positiveText != 0) builder.setPositiveButton(positiveText) { _, _ -> onPositive?.invoke() }
        if (negativeText != 0) builder.setNegativeButton(negativeText) { dialog, _ -> dialog.dismiss() }
        val dialog = builder.show()
        // The button exists only once the dialog is shown, so its background is set after show();
        // when it is 0 the theme's default stays.
        if (positiveBackground != 0) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.setBackgroundResource(positiveBackground)
        }
        return dialog
    }
}
