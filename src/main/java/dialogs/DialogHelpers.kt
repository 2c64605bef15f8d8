package dialogs

import android.app.Activity
import androidx.appcompat.app.AlertDialog

/**
 * Dialog helpers for screens.
 */
object DialogHelpers {

    /** Shows a dialog with [message]; [cancelable] says whether back or an outside tap closes it. */
    @JvmStatic
    fun show(activity: Activity, message: String, cancelable: Boolean): AlertDialog {
        return AlertDialog.Builder(activity)
            .setMessage(message)
            .setCancelable(cancelable)
            .show()
    }
}
