/*
 * Wires the login screen's views to LoginViewModel. The continue button sends a trimmed address,
 * and three LiveData streams drive the status line, the error toasts and the login outcome. On
 * LoginSuccess the user is identified for tracking, the next screen starts and this one finishes.
 * The activity's own coroutine scope is MainScope, which onDestroy cancels.
 */
package com.app.tgtg.activities.login

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import app.analytics.EventTrackingManager
import app.dialogs.DebugPopUpWindow
import app.repository.LoginSuccess
import app.repository.LoginTerms
import base.BaseActivity
import com.app.tgtg.R
import db.UserDataManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/**
 * The login screen: the user enters an email address and gets a login link by mail; the screen
 * waits for the link to be opened. Seven quick taps on the logo open the server switcher.
 */
class LoginActivity : BaseActivity(), CoroutineScope by MainScope() {

    /**
     * Must be assigned before a LoginSuccess is observed, because reading an unassigned lateinit
     * property throws.
     */
    lateinit var eventTrackingManager: EventTrackingManager

    lateinit var userDataManager: UserDataManager

    private val viewModel: LoginViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        val email = findViewById<EditText>(R.id.loginEmail)
        val continueButton = findViewById<Button>(R.id.loginContinue)
        val status = findViewById<TextView>(R.id.loginStatus)
        DebugPopUpWindow(this, findViewById<ImageView>(R.id.loginLogo))

        continueButton.setOnClickListener {
            val address = email.text.toString().trim()
            // Only the presence of '@' is checked here. For example, "a@" is sent to the view
            // model, while "ab" only shows a toast.
            if (address.contains('@')) {
                viewModel.loginByEmail(address)
            } else {
                Toast.makeText(this, R.string.login_error_invalid_email, Toast.LENGTH_SHORT).show()
            }
        }

        // A null address hides the status line and clears its text; any other value shows the line
        // with the address inside login_link_sent.
        viewModel.linkSentTo.observe(this) { address ->
            status.visibility = if (address == null) View.GONE else View.VISIBLE
            status.text = address?.let { getString(R.string.login_link_sent, it) }
        }
        viewModel.error.observe(this) { message ->
            message?.let { Toast.makeText(this, it, Toast.LENGTH_LONG).show() }
        }
        viewModel.getLoginLiveData().observe(this) { result ->
            continueButton.isEnabled = result !is app.repository.LoginResult.Loading
            if (result is LoginSuccess) {
                eventTrackingManager.identifyUser(userDataManager.getUserData())
                startActivity(result.createIntent(this))
                // With clearStack, finishAffinity also closes the activities below this one in the
                // task that share its affinity.
                if (result.clearStack) finishAffinity() else finish()
            } else if (result is LoginTerms) {
                result.createDialog().show(supportFragmentManager, "TERMS")
            }
        }
    }

    override fun onDestroy() {
        cancel()
        super.onDestroy()
    }
}
