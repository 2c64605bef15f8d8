/*
 * Shows one opt-in question, chosen by the OPT_IN_TYPE extra, and passes the user's answer to
 * OptInViewModel. Once the view model's done flag turns true, goOn picks the next screen from the
 * OPT_IN_CONTEXT extra and from whether a location is stored.
 */
package com.app.tgtg.activities.login.optin

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.app.ActivityCompat
import base.BaseActivity
import com.app.tgtg.R
import com.app.tgtg.activities.locationpicker.LocationPickerActivity
import onboarding.OptInContext
import utils.ActivityNavigator

/**
 * Asks for the newsletter ("OPT_IN_TYPE" "newsletter") or push notifications ("push"). After a
 * signup or login ("OPT_IN_CONTEXT") it goes on to the location picker when no location is
 * stored, else to the main screen; a re-opt-in prompt just closes.
 */
class OptInActivity : BaseActivity() {

    private val viewModel: OptInViewModel by viewModels()

    /**
     * A missing extra falls back to "newsletter". Any value other than "push" gets the newsletter
     * texts and is saved under that value.
     */
    private val type: String by lazy { intent.getStringExtra("OPT_IN_TYPE") ?: "newsletter" }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_opt_in)
        val push = type == "push"
        findViewById<TextView>(R.id.optInTitle)
            .setText(if (push) R.string.opt_in_push_title else R.string.opt_in_newsletter_title)
        findViewById<TextView>(R.id.optInDescription)
            .setText(if (push) R.string.opt_in_push_description else R.string.opt_in_newsletter_description)

        findViewById<Button>(R.id.optInAccept).setOnClickListener {
            // The permission request runs only on Android 13 and up when notifications are off.
            // The opt-in is saved right after it, without waiting for the permission answer.
            if (push && Build.VERSION.SDK_INT >= 33 && !viewModel.notificationsEnabled()) {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.POST_NOTIFICATIONS), 0)
            }
            viewModel.saveOptIn(type, true)
        }
        findViewById<Button>(R.id.optInDecline).setOnClickListener { viewModel.saveOptIn(type, false) }

        // Only a true value moves on; the initial false does nothing.
        viewModel.done.observe(this) { done -> if (done) goOn() }
    }

    private fun goOn() {
        @Suppress("DEPRECATION")
        val context = intent.getSerializableExtra("OPT_IN_CONTEXT") as OptInContext?
        when {
            context == OptInContext.REOPTIN -> finish()
            !viewModel.locationManager.hasLocation() -> {
                val picker = Intent(this, LocationPickerActivity::class.java)
                picker.putExtra("IS_ONBOARDING", true)
                startActivity(picker)
                finish()
            }
            else -> ActivityNavigator(this).navigate()
        }
    }
}
