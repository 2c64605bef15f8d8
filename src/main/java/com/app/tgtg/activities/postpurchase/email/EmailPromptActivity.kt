/*
 * Hosts the post-purchase email prompt. onCreate builds an EmailPromptView and an
 * EmailPromptPresenter from the intent's receiptId and destinations, then shows the view's root.
 * Back presses finish the screen with a left-to-right slide. The EntryUser held in
 * MiscUtils.sharedRegistry is written to the saved state and put back when the activity is
 * recreated.
 */
package com.app.tgtg.activities.postpurchase.email

import model.EntryUser
import app.analytics.AnalyticsEvent
import app.analytics.EventTrackingManager
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.OnBackPressedCallback
import base.BaseActivity
import com.app.tgtg.R
import emailprompt.EmailPromptAction
import emailprompt.EmailPromptNavigator
import emailprompt.EmailPromptPresenter
import emailprompt.EmailPromptView
import app.util.MiscUtils

open class EmailPromptActivity : BaseActivity() {

    /**
     * Both are set in onCreate; onAttachedToWindow and onResume depend on that having happened
     * first.
     */
    lateinit var view : EmailPromptView
    lateinit var presenter : EmailPromptPresenter

    private val backCallback = EmailPromptBackCallback()

    /**
     * Enabled from construction, so it takes every back press until it is removed in onDestroy.
     */
    private inner class EmailPromptBackCallback() : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            this@EmailPromptActivity.finish()
            this@EmailPromptActivity.overridePendingTransition(
                R.anim.slide_in_from_left_to_right,
                R.anim.slide_out_from_left_to_right)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        view.onAttachedToWindow()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.view = EmailPromptView(this)
        this.onBackPressedDispatcher.addCallback(backCallback)

        // On recreation, the saved EntryUser is put back into the shared registry before the
        // presenter is built.
        savedInstanceState?.let {
            it.getParcelable<Parcelable>("entryUser")?.let {
                MiscUtils.sharedRegistry = it as EntryUser
            }
        }

        // receiptId is read twice, once for the action and once for the presenter; destinations is
        // null when that extra is absent.
        this.presenter = EmailPromptPresenter(
            view,
            EmailPromptNavigator(this),
            EmailPromptAction(this, 0, intent.getStringExtra("receiptId")),
            intent.getStringExtra("receiptId"),
            intent.getStringArrayListExtra("destinations"),
            this
        )

        view.setPresenter(presenter)
        setContentView(view.getRoot())

        applyInsetsListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        this.backCallback.remove()
    }

    /**
     * The texts are reapplied and the screen event is logged on every resume, not only the first
     * one.
     */
    override fun onResume() {
        super.onResume()

        presenter.view.apply {
            setTitle(R.string.postpurchase_email_promt_title)
            setHint(R.string.postpurchase_email_promt_hint)
            setSkipBtnText(R.string.postpurchase_email_promt_skip_button)
        }

        EventTrackingManager.logEvent(AnalyticsEvent.SCREEN_POST_PURCHASE_EMAIL)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stores whatever the registry holds at this moment, including null.
        outState.putParcelable("entryUser", MiscUtils.sharedRegistry)
        super.onSaveInstanceState(outState)
    }
}
