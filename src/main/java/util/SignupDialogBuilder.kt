package util

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import app.util.ViewUtils
import com.app.tgtg.R
import com.app.tgtg.activities.main.MainActivity

/**
 * Builds the dialog that asks a user without an account to sign up: "Sign up" opens the login
 * screen; "Not now" closes the dialog, or with [Type.FORCE_SHOW_DISCOVER] goes on to the discover
 * screen. In the onboarding flow the dialog cannot be cancelled, so the user picks one.
 */
class SignupDialogBuilder(private val activity: Activity) {

    /** What "Not now" does. */
    enum class Type {
        /** Closes the dialog only. */
        DEFAULT,

        /** Closes the dialog and the screen behind it and shows the discover screen. */
        FORCE_SHOW_DISCOVER
    }

    var type: Type = Type.DEFAULT
    var isOnboardingFlow: Boolean = false

    /** Builds and shows the dialog; returns it. */
    fun build(): AlertDialog =
        AlertDialog.Builder(activity)
            .setTitle(R.string.signup_dialog_title)
            .setMessage(R.string.signup_dialog_message)
            .setCancelable(!isOnboardingFlow)
            .setPositiveButton(R.string.signup_dialog_sign_up) { _, _ ->
                ViewUtils.openLoginActivity(activity, false, false)
            }
            .setNegativeButton(R.string.signup_dialog_not_now) { dialog, _ ->
                dialog.dismiss()
                if (type == Type.FORCE_SHOW_DISCOVER) {
                    activity.startActivity(
                        Intent(activity, MainActivity::class.java)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    )
                    activity.finish()
                }
            }
            .show()
}
