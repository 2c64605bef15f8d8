package com.app.tgtg.activities.donations

import android.os.Bundle
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import base.BaseActivity
import com.app.tgtg.R
import kotlinx.coroutines.launch
import payment.EmbeddedPaymentFragment

/**
 * The donation screen for an item ("itemId"); opened to resume a donation payment
 * ("resumePaymentFlow") that was left for the payment provider's page. The item's checkout opens
 * over it, and a paid donation goes on to the donation success screen.
 */
class DonationActivity : BaseActivity() {

    val viewModel: DonationViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.launch_simple_screen)
        findViewById<TextView>(R.id.simpleScreenTitle).setText(R.string.donation_title)
        val resuming = intent.getBooleanExtra("resumePaymentFlow", false)
        findViewById<TextView>(R.id.simpleScreenText).setText(
            if (resuming) R.string.donation_resuming_payment else R.string.donation_description
        )
        val itemId = intent.getStringExtra("itemId") ?: return
        if (savedInstanceState != null) return
        lifecycleScope.launch {
            val item = runCatching { viewModel.loadItem(itemId) }.getOrNull() ?: return@launch
            EmbeddedPaymentFragment.newInstance(item, "DONATION", RETURN_URL, null).show(supportFragmentManager, "CHECKOUT")
        }
    }

    companion object {
        const val RETURN_URL = "adyencheckout://com.app.tgtg.donation"
    }

    /** The payment provider's page was left: the order is abandoned and checkout can start again. */
    fun onThirdPartyPaymentCancelled(orderId: String?) {
        val checkout = supportFragmentManager.findFragmentByTag("CHECKOUT") as? EmbeddedPaymentFragment ?: return
        checkout.viewModel.abandonOrder()
        checkout.resetPayment()
        checkout.setProcessing(false)
    }
}
