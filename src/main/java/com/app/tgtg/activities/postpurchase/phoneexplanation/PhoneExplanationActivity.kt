/*
 * Explains why a phone number is asked for in the post-purchase flow, using the shared explanation
 * layout with phone texts and a static image. The positive button opens PhonePromptActivity and
 * passes on the receipt id and destination list from this screen's intent unchanged. The negative
 * button and back press both flag the phone prompt to be shown again and close the screen with a
 * left-to-right slide. Any event on eventStream() also finishes the screen.
 */
package com.app.tgtg.activities.postpurchase.phoneexplanation

import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import app.analytics.AnalyticsEvent
import app.analytics.EventTrackingManager
import base.BaseActivity
import click.ClickListenerWrapper
import com.app.tgtg.R
import com.app.tgtg.activities.postpurchase.phone.PhonePromptActivity
import databinding.ExplanationBinding
import observers.EventObserver
import app.settings.AppSettings
import java.util.ArrayList

/**
 * An Activity that explains to the user why a phone number is asked for
 * before leading on to the phone prompt.
 */
class PhoneExplanationActivity : BaseActivity() {

    inner class BackPressCallback : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            AppSettings.setShowPhonePrompt(true)

            finish()

            overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right)
        }
    }

    private lateinit var binding: ExplanationBinding

    /** This screen asks for no permission, so nothing is requested through [launcher]. */
    val permissions: String? = null
    lateinit var launcher: ActivityResultLauncher<String>
    private val backPressedCallback: BackPressCallback = BackPressCallback()
    private var receiptId: String? = null
    private var destinations: ArrayList<String>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        receiptId = intent.getStringExtra("receiptId")
        // Both values are kept only to pass on to PhonePromptActivity, and a missing extra is
        // passed on as null.
        destinations = intent.getStringArrayListExtra("destinations")

        binding = ExplanationBinding.inflate(layoutInflater)

        setContentView(binding.root)

        onBackPressedDispatcher.addCallback(backPressedCallback)

        binding.titleText.text = resources.getString(R.string.phone_explanation_title)
        binding.descriptionText.text = resources.getString(R.string.phone_explanation_description)
        binding.positiveButton.text = resources.getString(R.string.phone_explanation_positive_button)
        binding.negativeButton.text = resources.getString(R.string.phone_explanation_negative_button)

        binding.imageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.gfx_chat_icon_with_blob))

        EventTrackingManager.logEvent(AnalyticsEvent.SCREEN_PHONE_NUMBER)

        // Does not finish this screen, so it stays in the back stack behind the phone prompt.
        binding.positiveButton.setOnClickListener(ClickListenerWrapper {
            startActivity(
                Intent(this, PhonePromptActivity::class.java)
                    .putExtra("receiptId", receiptId)
                    .putStringArrayListExtra("destinations", destinations),
            )
        })

        binding.negativeButton.setOnClickListener(ClickListenerWrapper {
            // Same steps as BackPressCallback, so skipping and going back have the same effect.
            AppSettings.setShowPhonePrompt(true)

            finish()

            overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right)
        })

        val eventObserver = EventObserver<Any> { finish() }
        eventStream().subscribe(eventObserver)
        addDisposable(eventObserver)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Removes the callback added in onCreate without a lifecycle owner.
        backPressedCallback.remove()
    }
}
