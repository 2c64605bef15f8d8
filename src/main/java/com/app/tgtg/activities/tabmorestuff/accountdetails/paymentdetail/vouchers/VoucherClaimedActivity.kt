/*
 * Builds the voucher-claimed screen on the shared toolbar layout, then appends a message and a
 * notifications button to its content container in code. The back arrow calls navigateBack, and
 * the button gets a ViewClickListener numbered 4 with this activity.
 */
package com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.widget.TextViewCompat
import app.ui.clicklisteners.ViewClickListener
import base.BaseActivity
import com.app.tgtg.R
import databinding.ToolbarBinding
import util.dpToPx
import util.navigateBack
import util.setStatusBarColor

/**
 * Tells the user their voucher is claimed and offers to turn on notifications, so they hear when
 * it can be used (ViewClickListener 4 opens the notification settings).
 */
class VoucherClaimedActivity : BaseActivity() {

    val viewModel: VoucherClaimedViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.account_toolbar_screen)
        setStatusBarColor(window, this, R.color.neutral_10)
        val toolbar = ToolbarBinding.bind(findViewById(R.id.toolbar))
        toolbar.tvToolbarTitle.setText(R.string.voucher_claimed_title)
        toolbar.ibAction.visibility = View.GONE
        toolbar.ivToolbarBack.setOnClickListener { navigateBack() }

        val content = findViewById<LinearLayout>(R.id.content)
        content.addView(TextView(this).apply {
            setText(R.string.voucher_claimed_message)
            TextViewCompat.setTextAppearance(this, R.style.Body1_Black)
            // Converts 16 dp to pixels for each side, so the message's inset scales with screen
            // density.
            setPadding(16.dpToPx(), 16.dpToPx(), 16.dpToPx(), 16.dpToPx())
        })
        content.addView(Button(this).apply {
            // Built in code, so the button takes its resource id here to be found under
            // btnNotifications.
            id = R.id.btnNotifications
            setText(R.string.voucher_claimed_notifications_button)
            // this@VoucherClaimedActivity is needed because plain this inside apply is the Button.
            setOnClickListener(ViewClickListener(4, this@VoucherClaimedActivity))
        })
    }
}
