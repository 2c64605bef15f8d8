/*
 * Shows the TrackingDetails parcel from the "Details" extra as a list: the title, a subtitle
 * heading, then, for each section, a heading followed by one settings row per item. A missing or
 * null extra shows a generic error toast and closes the screen before anything is built. Back goes
 * through navigateBack, while the close icon calls finish.
 */
package com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent

import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.annotation.StringRes
import androidx.core.widget.TextViewCompat
import com.app.tgtg.R
import consent.TrackingDetails
import databinding.TrackingDetailBinding
import base.BaseActivity
import ui.SettingsRowView
import util.dpToPx
import util.setStatusBarColor
import util.navigateBack

class TrackingConsentDetailActivity : BaseActivity() {

    private lateinit var binding: TrackingDetailBinding

    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            this@TrackingConsentDetailActivity.navigateBack()
        }
    }

    /**
     * Builds a heading used for the subtitle and for each section title. It is full width and
     * wraps its height, with margins of 16, 8, 16 and 6 dp converted to pixels.
     */
    fun createTextView(
        @StringRes stringResourceId: Int
    ): TextView {
        return TextView(this).apply {
            setText(stringResourceId)
            TextViewCompat.setTextAppearance(this, R.style.Body1_Bold_Green)
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(16.dpToPx(), 8.dpToPx(), 16.dpToPx(), 6.dpToPx())
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = TrackingDetailBinding.inflate(layoutInflater).also { setContentView(it.root) }
        window.setStatusBarColor(this, R.color.neutral_10)

        onBackPressedDispatcher.addCallback(backPressedCallback)

        // The early return keeps the rest of onCreate from running while the activity is closing.
        if (!intent.hasExtra("Details") || intent.getParcelableExtra<TrackingDetails>(
                "Details"
            ) == null
        ) {
            Toast.makeText(this, getString(R.string.generic_err_undefined_error), Toast.LENGTH_SHORT).show()
            finishAfterTransition()
            return
        }
        // Non-null here because of the check above, so the let block below runs.
        val trackingDetails = intent.getParcelableExtra<TrackingDetails>("Details")

        with(binding) {
            imgTitleClose.setOnClickListener { finish() }
            // Clears any children already in the layout so that only the built views are shown.
            layoutContent.removeAllViews()
            trackingDetails?.let {
                txtTitle.setText(it.title)
                layoutContent.addView(createTextView(it.subtitle))
                it.sections.forEach { section ->
                    layoutContent.addView(createTextView(section.title))
                    section.items.forEach { stringRef ->
                        layoutContent.addView(
                            SettingsRowView(this@TrackingConsentDetailActivity).apply {
                                setTitle(stringRef)
                            }
                        )
                    }
                }
                layoutContent.requestLayout()
            }
        }
        setUSPAds()
    }

    override fun onDestroy() {
        backPressedCallback.remove()
        super.onDestroy()
    }
}
