/*
 * Hosts the phone number prompt and splits the work between a PhonePromptView, a
 * PhonePromptPresenter, a navigator and an interactor, all built in onCreate. The entry user held
 * in MiscUtils.sharedRegistry is written to the instance state bundle and read back from it, so it
 * survives recreation of the activity. Leaving with back flags the phone prompt to be shown again.
 */
package com.app.tgtg.activities.postpurchase.phone

import android.os.Bundle
import android.os.Parcelable
import androidx.activity.OnBackPressedCallback
import base.BaseActivity
import com.app.tgtg.R
import db.CountryInfo
import model.EntryUser
import phoneprompt.PhonePromptInteractor
import phoneprompt.PhonePromptNavigator
import phoneprompt.PhonePromptPresenter
import phoneprompt.PhonePromptView
import app.settings.AppSettings
import app.util.MiscUtils

/**
 * An Activity that prompts the user for a phone number.
 */
open class PhonePromptActivity : BaseActivity() {
    private lateinit var view: PhonePromptView
    private lateinit var presenter: PhonePromptPresenter
    private val backPressedCallback: BackPressCallback = BackPressCallback()

    /**
     * The lifecycle overrides are final, so subclasses cannot change this setup. view is assigned
     * in onCreate, which runs before the window is attached.
     */
    final override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        view.onAttachedToWindow()
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        view = PhonePromptView(this)

        onBackPressedDispatcher.addCallback(backPressedCallback)

        // A saved entry user replaces the registry only when one was stored, so on first creation
        // the registry is left as it is.
        if (savedInstanceState != null) {
            val parcelable = savedInstanceState.getParcelable<Parcelable>("entryUser")
            if (parcelable != null) {
                MiscUtils.sharedRegistry = parcelable as EntryUser
            }
        }
        presenter = PhonePromptPresenter(
            view,
            PhonePromptNavigator(this),
            PhonePromptInteractor(this, intent.getStringExtra("receiptId")),
            intent.getStringArrayListExtra("destinations"),
            this
        )
        view.setPresenter(presenter)
        setContentView(view.root)
        applyInsetsListener()
    }

    final override fun onDestroy() {
        super.onDestroy()

        backPressedCallback.remove()
    }

    final override fun onResume() {
        super.onResume()
        // Runs on every resume, so the prefix is applied again after returning to the screen. The
        // suggestion must be non-null here, because !! throws on null.
        val phoneCountryCodeSuggestion = CountryInfo.instance.phoneCountryCodeSuggestion!!
        presenter.view.setPhonePrefixCountry(phoneCountryCodeSuggestion)
    }

    final override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable("entryUser", MiscUtils.sharedRegistry)
        super.onSaveInstanceState(outState)
    }

    inner class BackPressCallback : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // Flags the phone prompt to be shown again before the screen closes with a
            // left-to-right slide.
            AppSettings.setShowPhonePrompt(true)

            finish()

            overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right)
        }
    }
}
