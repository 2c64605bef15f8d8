/*
 * Privacy menu screen that builds its view binding by hand from five menu items and a toolbar. It
 * wires each item to a single-click listener that receives this activity. The delete item is
 * hidden for business users and the tracking item is hidden when tracking is unavailable. Both the
 * system back press and the toolbar back arrow go through `navigateBack`. `startPrivacyAction`
 * opens `PrivacyActionActivity` with an `ACTION` extra through this activity's result launcher and
 * applies a slide animation.
 */
package com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy

import androidx.viewbinding.ViewBindings
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.privacyaction.PrivacyActionActivity
import com.app.tgtg.customview.MenuItemView
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import databinding.PrivacyBinding
import databinding.ToolbarBinding
import db.CountryInfo
import base.BaseActivity
import ui.DeleteAccountClickListener
import ui.ExportDataClickListener
import ui.PrivacyLinkClickListener
import ui.ThirdPartyClickListener
import ui.TrackingClickListener
import util.isTrackingAvailable
import util.navigateBack
import util.setStatusBarColor
import extensions.setOnSingleClickListener
import androidx.core.view.isVisible

class PrivacyActivity : BaseActivity() {

    private lateinit var binding: PrivacyBinding

    /**
     * Created enabled, so it intercepts every back press while it stays registered.
     */
    private inner class BackPressedCallback : OnBackPressedCallback(
        true
    ) {
        override fun handleOnBackPressed() {
            navigateBack()
        }
    }

    private val backPressedCallback = BackPressedCallback()

    /**
     * Activity result launchers must be registered before the activity reaches STARTED.
     * Initialising this as a property registers it at construction time.
     */
    val activityResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(StartActivityForResult()) { result ->
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflated with no parent; it is attached later by `setContentView`.
        val view = layoutInflater.inflate(R.layout.privacy_view, null, false)
        val layout = view as LinearLayout

        // Returns `Nothing`, so each elvis branch below type-checks. The thrown message names the
        // missing resource ID.
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val miDeleteAccount = ViewBindings.findChildViewById(view, R.id.miDeleteAccount) as MenuItemView?
            ?: missingView(R.id.miDeleteAccount)
        val miExportData = ViewBindings.findChildViewById(view, R.id.miExportData) as MenuItemView?
            ?: missingView(R.id.miExportData)
        val miPrivacyLink = ViewBindings.findChildViewById(view, R.id.miPrivacyLink) as MenuItemView?
            ?: missingView(R.id.miPrivacyLink)
        val miThirdParty = ViewBindings.findChildViewById(view, R.id.miThirdParty) as MenuItemView?
            ?: missingView(R.id.miThirdParty)
        val miTracking = ViewBindings.findChildViewById(view, R.id.miTracking) as MenuItemView?
            ?: missingView(R.id.miTracking)
        // Located as a plain `View` and then turned into a typed binding by `ToolbarBinding.bind`.
        val toolbar = ViewBindings.findChildViewById<View>(view, R.id.toolbar)
            ?: missingView(R.id.toolbar)

        binding = PrivacyBinding(
            layout,
            miDeleteAccount,
            miExportData,
            miPrivacyLink,
            miThirdParty,
            miTracking,
            ToolbarBinding.bind(toolbar)
        )
        // Called only after every lookup succeeded, so a missing view fails before anything is
        // shown.
        setContentView(layout)
        window.setStatusBarColor(this, R.color.neutral_10)
        // Registered without a lifecycle owner, which is why `onDestroy` removes it explicitly.
        onBackPressedDispatcher.addCallback(backPressedCallback)

        binding.toolbar.tvToolbarTitle.setText(R.string.more_stuff_menu_item_privacy)

        // Business accounts get no delete-account entry.
        binding.miDeleteAccount.isVisible = !CountryInfo.instance.currentUser().isBusiness

        // GONE rather than INVISIBLE, so the hidden item takes no space in the list.
        binding.miTracking.visibility = if (!isTrackingAvailable()) View.GONE else View.VISIBLE

        binding.miExportData.setOnSingleClickListener(ExportDataClickListener(this))

        binding.miDeleteAccount.setOnSingleClickListener(DeleteAccountClickListener(this))

        binding.miPrivacyLink.setOnSingleClickListener(PrivacyLinkClickListener(this))

        binding.miThirdParty.setOnSingleClickListener(ThirdPartyClickListener(this))

        binding.miTracking.setOnSingleClickListener(TrackingClickListener(this))

        binding.toolbar.ivToolbarBack.setOnClickListener {
            navigateBack()
        }

        applyInsetsListener()
    }

    override fun onDestroy() {
        // Without this call the dispatcher would keep the callback after this activity is
        // destroyed, since no lifecycle owner removes it automatically.
        backPressedCallback.remove()
        super.onDestroy()
    }

    companion object {
        /**
         * Lives in the companion object, so it takes the activity explicitly to reach its
         * launcher.
         */
        fun startPrivacyAction(activity: PrivacyActivity, action: String) {
            val intent = Intent(activity, PrivacyActionActivity::class.java)
            intent.putExtra("ACTION", action)
            activity.activityResultLauncher.launch(intent)
            // Applied right after the launch, so the slide animation affects this transition.
            activity.overridePendingTransition(
                R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left
            )
        }
    }
}
