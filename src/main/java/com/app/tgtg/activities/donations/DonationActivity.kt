package com.app.tgtg.activities.donations

import android.os.Bundle
import android.widget.TextView
import base.BaseActivity
import com.app.tgtg.R
import payment.EmbeddedPaymentFragment

/**
 * The donation screen for an item ("itemId"); opened to resume a donation payment
 * ("resumePaymentFlow") that was left for the payment provider's page.
 */
class DonationActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.launch_simple_screen)
        findViewById<TextView>(R.id.simpleScreenTitle).setText(R.string.donation_title)
        val resuming = intent.getBooleanExtra("resumePaymentFlow", false)
        findViewById<TextView>(R.id.simpleScreenText).setText(
            if (resuming) R.string.donation_resuming_payment else R.string.donation_description
        )
    }

    /** The payment provider's page was left: the order is abandoned and checkout can start again. */
    fun onThirdPartyPaymentCancelled(orderId: String?) {
        val checkout = supportFragmentManager.findFragmentByTag("CHECKOUT") as? EmbeddedPaymentFragment ?: return
        checkout.viewModel.abandonOrder()
        checkout.resetPayment()
        checkout.setProcessing(false)
    }
}
