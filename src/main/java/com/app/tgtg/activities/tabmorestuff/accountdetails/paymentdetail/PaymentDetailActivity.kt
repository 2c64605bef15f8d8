/*
 * Shows the payment details title on the shared toolbar layout, hiding the toolbar's action button
 * and returning through navigateBack when the back arrow is tapped.
 */
package com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import base.BaseActivity
import com.app.tgtg.R
import databinding.ToolbarBinding
import util.navigateBack
import util.setStatusBarColor

/**
 * The payment details screen: a titled screen the user leaves with back.
 */
class PaymentDetailActivity : BaseActivity() {

    val viewModel: PaymentDetailViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.account_toolbar_screen)
        // Same layout and status bar colour as the account and voucher screens, so only the title
        // string sets this screen apart.
        setStatusBarColor(window, this, R.color.neutral_10)
        val toolbar = ToolbarBinding.bind(findViewById(R.id.toolbar))
        toolbar.tvToolbarTitle.setText(R.string.payment_detail_title)
        toolbar.ibAction.visibility = View.GONE
        toolbar.ivToolbarBack.setOnClickListener { navigateBack() }
    }
}
