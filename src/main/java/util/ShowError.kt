package util

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.app.tgtg.R
import errors.ApiError

/**
 * Shows a failed request to the user in a dialog: "no connection" when the request did not reach
 * the server, else the generic error. Nothing is shown once the screen is finishing.
 */
fun Activity.showError(throwable: Throwable) {
    if (isFinishing || isDestroyed) return
    val message = when (ApiError.Mapper.map(throwable)) {
        ApiError.NoConnection -> R.string.account_error_no_connection
        else -> R.string.generic_err_undefined_error
    }
    AlertDialog.Builder(this)
        .setMessage(message)
        .setPositiveButton(R.string.account_ok, null)
        .show()
}
