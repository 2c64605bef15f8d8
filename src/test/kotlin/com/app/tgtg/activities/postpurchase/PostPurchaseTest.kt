/*
 * Robolectric tests of the screens shown after a paid order: purchase success, the chain of prompt
 * screens it starts, and donation success. Each test logs in against its own server and creates
 * orders that paidOrder pays through StandInPayments. It then builds the success activity from the
 * intent that success assembles. Navigation is followed by hand: each started intent is read from
 * the shadow, checked for its class and built as the next activity. StandInPayments.paid is shared
 * state that paidOrder sets and stop resets, so a payment setting cannot carry into the next test.
 */
package com.app.tgtg.activities.postpurchase

import support.StandInSession
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.content.pm.PackageInfo
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import api.AuthService
import app.settings.AppSettings
import com.adyen.checkout.components.StandInPayments
import com.app.tgtg.MainApplication
import com.app.tgtg.R
import com.app.tgtg.activities.main.MainActivity
import com.app.tgtg.activities.postpurchase.email.EmailPromptActivity
import com.app.tgtg.activities.postpurchase.emailexplanation.EmailExplanationActivity
import com.app.tgtg.activities.postpurchase.notification.NotificationExplanationActivity
import com.app.tgtg.activities.postpurchase.phone.PhonePromptActivity
import com.app.tgtg.activities.postpurchase.phoneexplanation.PhoneExplanationActivity
import com.app.tgtg.activities.postpurchase.success.donation.DonationSuccessActivity
import com.app.tgtg.activities.postpurchase.success.purchase.PurchaseSuccessActivity
import com.app.tgtg.model.remote.order.request.CreateOrderRequest
import com.app.tgtg.model.remote.order.request.CreatePaymentRequest
import com.app.tgtg.model.remote.order.response.PaymentState
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.api.StandInApiServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class PostPurchaseTest {
    private val server = StandInApiServer().start()
    private lateinit var api: api.ApiService
    /**
     * A getter, so each use reads the application that Robolectric currently runs.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun login() {
        StandInSession.pointAppAt(server)
        AuthService.instance = AuthService()
        api = AuthService.instance!!.apiService
        StandInSession.logIn(server, api)
    }

    @After
    fun stop() {
        StandInPayments.paid = false
        server.stop()
    }

    private fun waitFor(what: String, condition: () -> Boolean) = StandInSession.waitFor(what, Duration.ofMillis(50), condition)

    /** An order of [count] bags paid at the stand-in; its id. */
    private fun paidOrder(count: Int, itemId: String = "305"): String = runBlocking {
        // The flag is set before the order is created and paid. The assert fails the test unless
        // the payment comes back AUTHORIZED.
        StandInPayments.paid = true
        val id = api.createOrder(itemId, CreateOrderRequest(count)).orderId!!
        assertEquals(PaymentState.AUTHORIZED, api.payOrder(id, CreatePaymentRequest("scheme", StandInPayments.newToken("scheme"))).state)
        id
    }

    /**
     * Registers each name as an installed package with a matching ApplicationInfo, so package
     * lookups by these names succeed.
     */
    private fun install(vararg packages: String) = packages.forEach { name ->
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = name
            applicationInfo = android.content.pm.ApplicationInfo().apply { packageName = name }
        })
    }

    /** Purchase success as checkout opens it once the payment went through. */
    private fun success(receiptId: String, vararg extras: Pair<String, Any>): PurchaseSuccessActivity {
        // Every success screen gets receiptId, sharingUrl and isManufacture false. A later
        // putExtra with the same key replaces these, as isManufacture to true does in
        // variantsAndShareRules.
        val intent = Intent(app, PurchaseSuccessActivity::class.java).putExtra("receiptId", receiptId)
            .putExtra("sharingUrl", "https://app.example/item/305").putExtra("isManufacture", false)
        // Only Int, Boolean and ArrayList values are copied. Lists become string lists through
        // toString, and a value of any other type is silently dropped.
        extras.forEach { (key, value) ->
            when (value) {
                is Int -> intent.putExtra(key, value)
                is Boolean -> intent.putExtra(key, value)
                is ArrayList<*> -> intent.putStringArrayListExtra(key, ArrayList(value.map { it.toString() }))
            }
        }
        return Robolectric.buildActivity(PurchaseSuccessActivity::class.java, intent).setup().get()
    }

    private fun <T : Activity> next(from: Activity, screen: Class<T>): T {
        // A null intent fails the assert with a null class name, before anything is built.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(screen.name, intent?.component?.className)
        return Robolectric.buildActivity(screen, intent).setup().get()
    }

    @Test
    fun purchaseSuccessShowsShareButtonsAndCountsTheBags() {
        // Two share apps are installed. Paying for two bags and passing quantity 2 must raise the
        // saved bag count by exactly two.
        install("com.facebook.katana", "com.instagram.android")
        val before = AppSettings.getImpact().magicBagCount
        val screen = success(paidOrder(2), "quantity" to 2)
        val shares = screen.binding.sharingLayout
        // The buttons must appear in this order, with the generic one last.
        assertEquals(listOf("FACEBOOK", "INSTAGRAM", "GENERIC"), (0 until shares.childCount).map { shares.getChildAt(it).contentDescription.toString() })
        assertEquals(View.VISIBLE, shares.visibility)
        assertEquals(before + 2, AppSettings.getImpact().magicBagCount)
        // turning the phone recreates the screen: the bags are not counted again
        screen.recreate()
        // idle runs the main-thread work queued by recreate before the count is read again.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(before + 2, AppSettings.getImpact().magicBagCount)
    }

    @Test
    fun continueWalksTheDestinationsToTheEnd() {
        val receipt = paidOrder(1)
        val screen = success(receipt, "quantity" to 1, "destinations" to arrayListOf("EMAIL", "PHONE", "NOTIFICATIONS"))
        // Continue starts the first destination for a result: with EMAIL first, that is the email
        // explanation screen.
        screen.binding.btnPositive.performClick()
        val asked = shadowOf(screen).nextStartedActivityForResult
        assertEquals(EmailExplanationActivity::class.java.name, asked.intent.component!!.className)
        val explanation = Robolectric.buildActivity(EmailExplanationActivity::class.java, asked.intent).setup().get()
        explanation.binding.yesButton.performClick()
        assertTrue(explanation.isFinishing)
        // The explanation's result code and intent are handed back to the success screen by hand,
        // after which it is expected to start the email prompt.
        shadowOf(screen).receiveResult(asked.intent, shadowOf(explanation).resultCode, shadowOf(explanation).resultIntent)

        val email = next(screen, EmailPromptActivity::class.java)
        email.findViewById<EditText>(R.id.emailInput).setText("anna@example.com")
        email.findViewById<View>(R.id.btnSubmit).performClick()
        // The server must receive one line naming this receipt and the typed address, and the
        // prompt then finishes.
        waitFor("e-mail sent") { server.received.contains("orderConfirmedEmail $receipt anna@example.com") }
        waitFor("next") { email.isFinishing }

        // Each prompt, once finished, is expected to have started the next step itself, so next
        // reads from the previous screen.
        val phoneExplanation = next(email, PhoneExplanationActivity::class.java)
        phoneExplanation.findViewById<View>(R.id.positiveButton).performClick()
        val phone = next(phoneExplanation, PhonePromptActivity::class.java)
        // The number is typed with spaces, and the server line must end with its eight digits run
        // together.
        phone.findViewById<EditText>(R.id.phoneInput).setText("12 34 56 78")
        phone.findViewById<View>(R.id.btnSubmit).performClick()
        waitFor("phone saved") { server.received.any { it.startsWith("phoneNumber") && it.endsWith("12345678") } }
        waitFor("next") { phone.isFinishing }

        val notifications = next(phone, NotificationExplanationActivity::class.java)
        // The permission is granted before the click, so the positive button acts with it already
        // held, and the walk ends when this screen finishes.
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        notifications.findViewById<View>(R.id.positiveButton).performClick()
        waitFor("the walk ends") { notifications.isFinishing }
    }

    @Test
    fun donationShowsItsSuccessScreen() {
        val intent = Intent(app, DonationSuccessActivity::class.java).putExtra("storeName", "Corner Bakery")
            .putExtra("receiptId", paidOrder(1)).putStringArrayListExtra("destinations", arrayListOf("NOTIFICATIONS"))
        val screen = Robolectric.buildActivity(DonationSuccessActivity::class.java, intent).setup().get()
        // The title must contain the store name from the intent, and Continue must lead to the
        // notification explanation from destinations.
        assertTrue(screen.findViewById<TextView>(R.id.tvTitle).text.contains("Corner Bakery"))
        screen.findViewById<Button>(R.id.btnContinue).performClick()
        next(screen, NotificationExplanationActivity::class.java)
    }

    @Test
    fun variantsAndShareRules() {
        // Three share apps fill the row with the generic one, so Twitter is left out.
        install("com.facebook.katana", "com.instagram.android", "com.snapchat.android", "com.twitter.android")
        val normal = success(paidOrder(1), "quantity" to 1)
        // Four children: three share buttons plus the generic one, and none of them carries the
        // TWITTER description.
        assertEquals(4, normal.binding.sharingLayout.childCount)
        assertTrue((0 until 4).none { normal.binding.sharingLayout.getChildAt(it).contentDescription == "TWITTER" })

        // Charity: texts only, no sharing, no bags counted.
        val bags = AppSettings.getImpact().magicBagCount
        // isCharity true hides the share row, shows the charity title and leaves the saved bag
        // count unchanged.
        val charity = success(paidOrder(1), "quantity" to 1, "isCharity" to true)
        assertEquals(View.INVISIBLE, charity.binding.sharingLayout.visibility)
        assertEquals(charity.getString(R.string.charity_post_purchase_title), charity.binding.title.text.toString())
        assertEquals(bags, AppSettings.getImpact().magicBagCount)

        // Manufacturer: the button goes on to discover.
        val parcel = success(paidOrder(1), "isManufacture" to true)
        parcel.bindingManufacturer.btnBrowseParcels.performClick()
        val main = shadowOf(parcel).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertEquals("DISCOVER", main.getStringExtra(utils.ActivityNavigator.EXTRA_SCREEN))

        // No destinations: Continue closes the screen.
        val plain = success(paidOrder(1), "destinations" to arrayListOf<String>())
        plain.binding.btnPositive.performClick()
        assertTrue(plain.isFinishing)
    }
}
