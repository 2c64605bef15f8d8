package app.repository

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.app.tgtg.R

/**
 * The server knows no account for [email]: the user is told to accept the terms and conditions
 * by signing up first.
 */
class LoginTerms(val email: String) : LoginResult {

    fun createDialog(): DialogFragment = TermsDialog().apply {
        arguments = Bundle().apply { putString("email", email) }
    }

    /** The terms notice for the email in its arguments. */
    class TermsDialog : DialogFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.login_terms_title)
                .setMessage(getString(R.string.login_terms_message, requireArguments().getString("email")))
                .setPositiveButton(android.R.string.ok, null)
                .create()
    }
}
