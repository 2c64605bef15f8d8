/*
 * Shows an explanation screen that asks whether the user wants order emails, with an animation
 * loaded from an asset. Yes and No both finish with RESULT_OK and an EmailOptInWrapper under
 * inputWrapper, differing only in isOpted, so the caller reads that flag to tell the answers
 * apart. Back instead sets the newsletter prompt flag and finishes without a result, which Android
 * reports as RESULT_CANCELED. Events reach the activity through an EventObserver registered in its
 * disposables.
 */
package com.app.tgtg.activities.postpurchase.emailexplanation

import app.analytics.AnalyticsEvent
import app.analytics.EventTrackingManager
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import com.airbnb.lottie.LottieCompositionFactory
import base.BaseActivity
import clicks.SafeClickListener
import com.app.tgtg.R
import databinding.EmailExplanationBinding
import extensions.setShowNewsletterPrompt
import handlers.ExplanationEventHandler
import listeners.CompositionListener
import observers.EventObserver

class EmailExplanationActivity : BaseActivity() {
    lateinit var binding: EmailExplanationBinding
    /**
     * Both are read from the intent in onCreate; either is null when its extra is missing.
     */
    var receiptId : String? = null
    var destinations : ArrayList<String>? = null
    private val backCallback = EmailExplanationBackCallback()

    private inner class EmailExplanationBackCallback() : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // Runs before finish, so the flag is set even though this path returns no result.
            setShowNewsletterPrompt(true)

            this@EmailExplanationActivity.finish()
            this@EmailExplanationActivity.overridePendingTransition(
                R.anim.slide_in_from_left_to_right,
                R.anim.slide_out_from_left_to_right)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        receiptId = intent.getStringExtra("receiptId")
        destinations = intent.getStringArrayListExtra("destinations")

        binding = EmailExplanationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        this.onBackPressedDispatcher.addCallback(backCallback)

        binding.title.setText(getString(R.string.email_order_opt_in_title))
        binding.description.setText(getString(R.string.email_order_opt_in_description))
        binding.yesButton.setText(getString(R.string.email_order_opt_in_btn_yes))
        binding.noButton.setText(getString(R.string.email_order_opt_in_btn_no))

        // The asset loads asynchronously; CompositionListener receives the activity and 2 once
        // loading succeeds.
        LottieCompositionFactory.fromAsset(
            this,
            "letter_blob.json"
        ).addListener (
            CompositionListener(this,
                2
            ))

        // Logs the same screen event as the email prompt, once per onCreate, so it is logged again
        // after recreation.
        EventTrackingManager.logEvent(AnalyticsEvent.SCREEN_POST_PURCHASE_EMAIL)

        binding.yesButton.setOnClickListener(SafeClickListener {
            // email and destinations stay null here; only isOpted differs from the No branch.
            val input = EmailOptInWrapper(
                email = null,
                destinations = null,
                isOpted = true,
                explanationStage = true
            )

            val intent = Intent()
            intent.putExtra("inputWrapper", input)
            // The result code is OK for both answers, so a declined opt-in is still not a
            // cancellation.
            setResult(RESULT_OK, intent)
            finish()
        })

        binding.noButton.setOnClickListener(SafeClickListener {
            val input = EmailOptInWrapper(
                email = null,
                destinations = null,
                isOpted = false,
                explanationStage = true
            )

            val intent = Intent()
            intent.putExtra("inputWrapper", input)
            setResult(RESULT_OK, intent)
            finish()
        })

        // The observer is added to disposables before subscribeEvents, so it is tracked from the
        // moment it starts receiving events.
        val disposables = disposables()
        val observer = EventObserver(ExplanationEventHandler(this))
        disposables.add(observer)
        subscribeEvents(observer)
    }

    override fun onDestroy() {
        super.onDestroy()
        this.backCallback.remove()
    }
}
