/*
 * Runs purchase and donation checkouts end to end against a StandInApiServer under
 * MainApplication. Each test logs in first and stores consent, then reaches the item through its
 * link, the splash and ItemViewActivity, and waits for the EmbeddedPaymentFragment card form.
 * StandInPayments.paid decides whether a card payment succeeds, and it is reset after each test.
 * Stock is read back through the same api, so an assertion of 3 means the stock was given back and
 * 1 means two bags were sold.
 */
package payment

import support.StandInSession
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import api.AuthService
import app.settings.AppSettings
import com.adyen.checkout.components.StandInPayments
import com.app.tgtg.MainApplication
import com.app.tgtg.R
import com.app.tgtg.activities.donations.DonationActivity
import com.app.tgtg.activities.itemview.ItemViewActivity
import com.app.tgtg.activities.postpurchase.success.donation.DonationSuccessActivity
import com.app.tgtg.activities.login.SplashActivity
import com.app.tgtg.activities.postpurchase.success.purchase.PurchaseSuccessActivity
import app.checkout.CheckoutItemsFragment
import app.dialogs.AddressEditFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.dialogs.CheckoutDialogFragment
import com.app.tgtg.model.remote.order.request.CreateOrderRequest
import com.app.tgtg.activities.main.MainActivity
import com.app.tgtg.model.remote.item.requests.ItemRequest
import deeplink.DeepLinkActivity
import formatting.CurrencyFormatter
import kotlinx.coroutines.runBlocking
import model.TrackingConsentState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import stubs.api.StandInApiServer

/**
 * MainApplication is configured as the Application, so the app's own startup runs in each test.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class CheckoutTest {
    /**
     * Built per test instance and stopped in stop after each test.
     */
    private val server = StandInApiServer().start()
    /**
     * Assigned in login from a fresh AuthService after the app is pointed at the server.
     */
    private lateinit var api: api.ApiService

    @Before
    fun login() {
        StandInSession.pointAppAt(server)
        api = AuthService().apiService
        StandInSession.logIn(server, api)
        // Positionally this is accepted and shown with tracking off; the last two values are
        // passed as they are.
        AppSettings.saveTrackingSettings(TrackingConsentState(true, true, false, 1, 0))
        StandInSession.setOnline()
    }

    @After
    fun stop() {
        // paid is set on the StandInPayments object rather than per test, so without this reset a
        // paid test would make the next test's payment succeed.
        StandInPayments.paid = false
        server.stop()
    }

    private fun waitFor(what: String, condition: () -> Boolean) = StandInSession.waitFor(what, condition = condition)

    /**
     * Stock for item 301 as the server reports it now.
     */
    private fun stockAtStandIn() = runBlocking { api.getItem("301", ItemRequest()).itemsAvailable }

    /** Opens the item from its link and goes on to its checkout, as the user does. */
    private fun checkout(itemId: String = "301"): Pair<ItemViewActivity, EmbeddedPaymentFragment> {
        // The link is opened through DeepLinkActivity, and the intent it starts is passed to
        // SplashActivity.
        val tapped = Robolectric.buildActivity(DeepLinkActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/item/$itemId"))).setup().get()
        val splash = Robolectric.buildActivity(SplashActivity::class.java, shadowOf(tapped).nextStartedActivity).setup().get()
        var next: Intent? = null
        waitFor("item screen") {
            // The splash may start more than one screen; each nextStartedActivity call removes an
            // intent, so the sequence drains the queue until it finds ItemViewActivity and
            // discards the intents before it.
            next = generateSequence { shadowOf(splash).nextStartedActivity }.firstOrNull { it.component?.className == ItemViewActivity::class.java.name }
            next != null
        }
        val item = Robolectric.buildActivity(ItemViewActivity::class.java, next).setup().get()
        // The positive button is pressed only after the item has loaded into the view model.
        waitFor("item") { item.viewModel.item.value != null }
        item.binding.btnPositive.performClick()
        var checkout: EmbeddedPaymentFragment? = null
        // The fragment can exist before its card form is shown, so both are polled together.
        waitFor("card payment") {
            checkout = item.supportFragmentManager.findFragmentByTag("CHECKOUT") as EmbeddedPaymentFragment?
            checkout?.binding?.cardForm?.visibility == View.VISIBLE
        }
        return item to checkout!!
    }

    /** Two bags, priced by the stand-in, paid by card. */
    private fun payForTwoBags(checkout: EmbeddedPaymentFragment, beforePaying: () -> Unit = {}) {
        val binding = checkout.binding!!
        // The quantity starts at 1, as quantityStopsAtThePurchaseLimit shows, so one click makes
        // it 2.
        binding.btnPlus.performClick()
        // 60.0 for two bags matches the 30.0 for one bag in quantityStopsAtThePurchaseLimit.
        waitFor("price of two") { checkout.getTotalPrice() == 60.0 }
        assertEquals(CurrencyFormatter.format(60.0, 2), binding.tvTotalPrice.text.toString())
        // This first press opens the payment step; the later press submits the card.
        binding.btnPay.performClick()
        assertEquals(View.VISIBLE, binding.stepPayment.visibility)
        binding.etCardNumber.setText("4111 1111 1111 1111")
        binding.etExpiry.setText("12/39")
        binding.etCvc.setText("737")
        // The pay button is enabled once the card fields pass validation, and the form is then
        // submitted.
        waitFor("valid card") { binding.btnPay.isEnabled }
        // Runs after the card is valid and before it is submitted, so a test can change the
        // server's stock mid-payment.
        beforePaying()
        binding.btnPay.performClick()
    }

    /**
     * With paid left false, the card payment fails, a failure dialog is shown and no order is
     * kept.
     */
    @Test
    fun unpaidCardPaymentFailsAndGivesTheStockBack() {
        val (_, checkout) = checkout()
        payForTwoBags(checkout)
        waitFor("failure message") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        assertEquals(checkout.getString(R.string.checkout_payment_failed_message),
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        // 3 is the stock left after the failed attempt, the same as before checkout, since the
        // paid test ends with 1 after two bags are sold.
        assertEquals(3, stockAtStandIn())
        assertEquals(null, checkout.viewModel.orderId)
    }

    @Test
    fun paidCardPaymentCreatesTheOrderAndShowsPurchaseSuccess() {
        // Set before checkout starts, so this payment succeeds.
        StandInPayments.paid = true
        val (item, checkout) = checkout()
        payForTwoBags(checkout)
        var success: Intent? = null
        waitFor("purchase success") { shadowOf(item).nextStartedActivity?.also { success = it } != null }
        assertEquals(PurchaseSuccessActivity::class.java.name, success!!.component!!.className)
        assertNotNull(success!!.getStringExtra("receiptId"))
        assertEquals("EMAIL", success!!.getStringArrayListExtra("destinations")!!.first())
        // 3 − 2 = 1: the two bags stay sold.
        assertEquals(1, stockAtStandIn())
        val bags = AppSettings.getImpact().magicBagCount
        // Building the success screen is what adds the two bags to the stored impact count, so the
        // count is read before it and compared after it.
        Robolectric.buildActivity(PurchaseSuccessActivity::class.java, success).setup()
        assertEquals(bags + 2, AppSettings.getImpact().magicBagCount)
    }

    @Test
    fun aDonationLeftForThePaymentPageResumesAndEndsOnItsSuccessScreen() {
        StandInPayments.paid = true
        // Resume data for item 301 with DonationActivity's return URL and the current time, so the
        // splash reopens the donation rather than the normal start screen.
        AppSettings.resumePaymentData = app.settings.ResumePaymentData("301", DonationActivity.RETURN_URL, System.currentTimeMillis())
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var next: Intent? = null
        waitFor("donation screen") {
            // Drains started intents until the splash's DonationActivity intent is found, as in
            // checkout.
            next = generateSequence { shadowOf(splash).nextStartedActivity }.firstOrNull { it.component?.className == DonationActivity::class.java.name }
            next != null
        }
        val donation = Robolectric.buildActivity(DonationActivity::class.java, next).setup().get()
        var checkout: EmbeddedPaymentFragment? = null
        waitFor("checkout") {
            checkout = donation.supportFragmentManager.findFragmentByTag("CHECKOUT") as EmbeddedPaymentFragment?
            checkout?.binding?.cardForm?.visibility == View.VISIBLE
        }
        payForTwoBags(checkout!!)
        var success: Intent? = null
        waitFor("donation success") { shadowOf(donation).nextStartedActivity?.also { success = it } != null }
        assertEquals(DonationSuccessActivity::class.java.name, success!!.component!!.className)
        val screen = Robolectric.buildActivity(DonationSuccessActivity::class.java, success).setup().get()
        // The title is the donation success string formatted with the store name the server gives
        // for item 301.
        assertEquals(screen.getString(R.string.donations_success_title, "Corner Bakery"),
            screen.findViewById<android.widget.TextView>(R.id.tvTitle).text.toString())
    }

    @Test
    fun soldOutWhilePayingSaysSoAndGoesBackToDiscover() {
        val (item, checkout) = checkout()
        // Takes two bags through the API just before the card is submitted, leaving only one of
        // the three in stock, so the two-bag order can no longer be filled.
        payForTwoBags(checkout) { runBlocking { api.createOrder("301", CreateOrderRequest(2)) } }
        waitFor("sold-out message") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(checkout.getString(R.string.checkout_sold_out_message), shadowOf(dialog).message.toString())
        // Confirming the sold-out dialog starts navigation away from the item.
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // The main looper is idled so the navigation posted by the dialog button runs before the
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idle()
        val discover = shadowOf(item).nextStartedActivity
        assertEquals(MainActivity::class.java.name, discover.component!!.className)
    }

    @Test
    fun parcelAddressIsValidatedAndSaved() {
        val (_, checkout) = checkout("306")
        // For item 306, pay opens the CheckoutDialogFragment address review instead of going
        // straight to the payment step.
        checkout.binding!!.btnPay.performClick()
        var dialog: CheckoutDialogFragment? = null
        // The dialog's current step is whichever fragment now fills its fragment_container.
        fun step() = dialog?.childFragmentManager?.findFragmentById(R.id.fragment_container)
        waitFor("address review") {
            dialog = checkout.childFragmentManager.findFragmentByTag("CheckoutDialogFragment") as CheckoutDialogFragment?
            step() is CheckoutItemsFragment && step()!!.view != null
        }
        // Opens the address editor from the review step, fills in all four fields and submits them
        // for checking.
        fun checkAddress(postalCode: String) {
            step()!!.requireView().findViewById<View>(R.id.btnEditAddress).performClick()
            waitFor("address editor") { step() is AddressEditFragment && step()!!.view != null }
            (step() as AddressEditFragment).binding.apply {
                etName.setText("Anna"); etAddressLine.setText("Sondergade 1"); etPostalCode.setText(postalCode); etCity.setText("Aarhus")
            }.btnCheck.performClick()
        }
        // "?" is refused, so the dialog returns to the review step with tvAddressError shown and
        // no address saved.
        checkAddress("?")
        waitFor("refused address") { step() is CheckoutItemsFragment && step()!!.view?.findViewById<View>(R.id.tvAddressError)?.visibility == View.VISIBLE }
        assertEquals(null, AppSettings.getUserAddress())
        // a second refusal runs one observer: the review step is pushed once
        var reviews = 0
        // The callback is registered only after the first refusal, so it counts review steps
        // created from here on.
        dialog!!.childFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) { if (f is CheckoutItemsFragment) reviews++ }
        }, false)
        checkAddress("?")
        waitFor("refused again") { step() is CheckoutItemsFragment && step()!!.view?.findViewById<View>(R.id.tvAddressError)?.visibility == View.VISIBLE }
        assertEquals(1, reviews)
        // 8000 is accepted and saved as the user's address, and the editor stays open with its
        // confirm button enabled.
        checkAddress("8000")
        waitFor("address saved") { AppSettings.getUserAddress()?.postalCode == "8000" }
        waitFor("confirmable") { (step() as? AddressEditFragment)?.view != null && (step() as AddressEditFragment).binding.btnConfirm.isEnabled }
        (step() as AddressEditFragment).binding.btnConfirm.performClick()
        // After confirming the address, the review step's own confirm button becomes enabled.
        waitFor("reviewed") { step() is CheckoutItemsFragment && step()!!.view?.findViewById<View>(R.id.btnConfirm)?.isEnabled == true }
        step()!!.requireView().findViewById<View>(R.id.btnConfirm).performClick()
        // Confirming the review moves the checkout on to its payment step.
        waitFor("payment step") { checkout.binding!!.stepPayment.visibility == View.VISIBLE }
    }

    @Test
    fun quantityStopsAtThePurchaseLimit() {
        val (_, checkout) = checkout()
        val binding = checkout.binding!!
        // At quantity 1, minus leaves it at 1.
        binding.btnMinus.performClick()
        assertEquals("1", binding.tvQuantity.text.toString())
        binding.btnPlus.performClick()
        binding.btnPlus.performClick()
        // The second plus click is ignored at 2, the purchase limit, and the limit notice is
        // shown.
        assertEquals("2", binding.tvQuantity.text.toString())
        assertEquals(View.VISIBLE, binding.maxAmountText.visibility)
        waitFor("price of two") { checkout.getTotalPrice() == 60.0 }
        // Going below the limit hides the notice, and the total drops to 30.0.
        binding.btnMinus.performClick()
        assertEquals(View.GONE, binding.maxAmountText.visibility)
        waitFor("price of one") { checkout.getTotalPrice() == 30.0 }
    }
}
