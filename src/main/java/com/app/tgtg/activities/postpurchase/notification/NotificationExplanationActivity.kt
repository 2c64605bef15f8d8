/*
 * Shows an explanation screen for notification permission in the post-purchase flow, then moves on
 * to the next post-purchase destination. onCreate reads the receipt id and destination list from
 * the intent and fills the shared explanation layout with notification texts and an animation. The
 * positive button requests POST_NOTIFICATIONS and the negative button skips the request. Both
 * paths end in the same call to PostPurchaseNavigation.openNextDestination. Pressing back, or any
 * event on eventStream(), finishes the screen.
 */
package com.app.tgtg.activities.postpurchase.notification

import android.Manifest
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import app.analytics.AnalyticsEvent
import app.analytics.EventTrackingManager
import click.ClickListenerWrapper
import com.airbnb.lottie.LottieCompositionFactory
import com.app.tgtg.R
import databinding.ExplanationBinding
import routing.PostPurchaseNavigation
import base.BaseActivity
import observers.EventObserver
import java.util.ArrayList

class NotificationExplanationActivity : BaseActivity() {

    /**
     * Enabled from the start, so it takes every back press while it is registered, and closes the
     * screen with a left-to-right slide instead of the default exit.
     */
    inner class BackPressCallback : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            finish()
            overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right)
        }
    }

    private lateinit var binding: ExplanationBinding
    private val backPressedCallback: BackPressCallback = BackPressCallback()
    /**
     * Set in onCreate because registerForActivityResult must be called before the activity is
     * started, so it cannot be created on the first click.
     */
    private lateinit var notificationPermissionLauncher: ActivityResultLauncher<String>

    /** The permission the positive button asks for, and the launcher that asks for it. */
    val permissions: String? get() = Manifest.permission.POST_NOTIFICATIONS
    /**
     * Reads the lateinit field, so using it before onCreate throws.
     */
    val launcher: ActivityResultLauncher<String> get() = notificationPermissionLauncher
    private val viewModel: NotificationExplanationViewModel by viewModels()
    private var receiptId: String? = null
    private var destinations: ArrayList<String>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        receiptId = intent.getStringExtra("receiptId")
        // Null if the extra is missing, and then neither button nor the permission result
        // navigates.
        destinations = intent.getStringArrayListExtra("destinations")

        binding = ExplanationBinding.inflate(layoutInflater)

        setContentView(binding.root)

        onBackPressedDispatcher.addCallback(backPressedCallback)

        notificationPermissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) {
                // Runs whether the permission is granted or denied, because the Boolean result is
                // ignored and the flow continues the same way.
                destinations?.let { list ->
                    PostPurchaseNavigation.openNextDestination(this, receiptId, list)
                }
            }

        binding.titleText.text = resources.getString(R.string.notification_explanation_title)
        binding.descriptionText.text = resources.getString(R.string.notification_explanation_description)
        binding.positiveButton.text = resources.getString(R.string.notification_explanation_positive_button)
        binding.negativeButton.text= resources.getString(R.string.notification_explanation_negative_button)

        LottieCompositionFactory.fromAsset(this, "notifications.json").addListener { composition ->
            binding.animationView.setComposition(composition)
        }
        binding.animationView.playAnimation()

        binding.positiveButton.setOnClickListener(ClickListenerWrapper {
            notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        })

        binding.negativeButton.setOnClickListener(ClickListenerWrapper {
            destinations?.let { list ->
                PostPurchaseNavigation.openNextDestination(this, receiptId, list)
            }
        })

        // Any event on eventStream() finishes this screen, and the observer is also handed to
        // addDisposable.
        val eventObserver = EventObserver<Any> { finish() }
        eventStream().subscribe(eventObserver)
        addDisposable(eventObserver)

        EventTrackingManager.logEvent(AnalyticsEvent.SCREEN_POST_PURCHASE_NOTIFICATION)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Unregisters the callback added in onCreate, which was added without a lifecycle owner
        // and so is not removed on its own.
        backPressedCallback.remove()
    }
}
