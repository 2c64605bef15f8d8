package utils

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.app.tgtg.R

/**
 * Tells the user that the screen could not be opened because there is no internet connection; its
 * one button closes it.
 */
class ErrorDialog(context: Context) : AlertDialog(context) {

    init {
        setTitle(R.string.error_dialog_title)
        setMessage(context.getString(R.string.generic_error_unable_to_connect_to_internet_please_try_again_later))
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.error_dialog_button_ok)) { dialog, _ ->
            dialog.dismiss()
        }
    }
}
