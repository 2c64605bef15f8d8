/*
 * Robolectric tests of the account screens: money and CO2e saved, vouchers, tracking consent,
 * daily reminders, hidden stores, profile editing, data export and deep-link routing. Each test
 * starts its own server and logs in. It builds activities directly or through SplashActivity, then
 * uses waitFor until the server or the screen reaches the expected state. Unlike the order tests,
 * login here leaves AuthService.instance alone, and api comes from a separate AuthService. routed
 * drives SplashActivity for several tests and stores tracking consent again on every call.
 */
package com.app.tgtg.activities.tabmorestuff

import support.StandInSession
import android.content.Intent
import android.os.Looper
import android.view.View
import api.AuthService
import app.settings.AppSettings
import com.app.tgtg.MainApplication
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.addvoucher.AddVoucherActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.voucherdetail.VoucherDetailActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.ProfileActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.edit.EditDataActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.notificationsettings.NotificationSettingsActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.PrivacyActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.TrackingConsentActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.solbenia.SolbeNiaActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.solbenia.unlock.UnlockHiddenStoreActivity
import com.app.tgtg.activities.tabmorestuff.co2esaved.Co2eSavedActivity
import com.app.tgtg.activities.tabmorestuff.moneysaved.MoneySavedActivity
import com.app.tgtg.model.remote.order.request.CreateOrderRequest
import kotlinx.coroutines.runBlocking
import model.TrackingConsentState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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

@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class AccountScreensTest {
    private val server = StandInApiServer().start()
    private lateinit var api: api.ApiService

    @Before
    fun login() {
        StandInSession.pointAppAt(server)
        // The apiService of a new AuthService, which is not assigned to AuthService.instance.
        api = AuthService().apiService
        StandInSession.logIn(server, api)
    }

    @After
    fun stop() = server.stop()

    /**
     * The duration is left to waitFor's default, unlike the other test classes, which pass 50 ms.
     */
    private fun waitFor(what: String, condition: () -> Boolean) = StandInSession.waitFor(what, condition = condition)

    @Test
    fun moneyAndCo2eSaved() {
        // One order of two bags for item 301, redeemed at once, is what both impact screens must
        // count.
        runBlocking { api.redeemOrder(api.createOrder("301", CreateOrderRequest(2)).orderId!!) }
        val money = Robolectric.buildActivity(MoneySavedActivity::class.java).setup().get()
        waitFor("money saved") { money.adapter.items.isNotEmpty() }
        // The first money row must report those two bags, and the screen must show the estimate
        // message.
        assertEquals(2, money.adapter.items[0].magicBagCount)
        assertEquals(money.getString(R.string.money_saved_estimate_message), money.binding.message.text.toString())
        val co2 = Robolectric.buildActivity(Co2eSavedActivity::class.java).setup().get()
        waitFor("co2e") { AppSettings.getImpact().co2eSaved > 0 }
        // For these two bags the saved CO2e must be 5.0, and the screen shows it as "5.0 kg".
        assertEquals(5.0, AppSettings.getImpact().co2eSaved, 1e-9)
        assertEquals("5.0 kg", co2.binding.bottomNav.value.text.toString())
    }

    @Test
    fun addsASeededVoucherAndRefusesAWrongOne() {
        // The code comes in through the intent; an unknown one must show the error line after
        // Continue.
        val wrong = Robolectric.buildActivity(AddVoucherActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), AddVoucherActivity::class.java).putExtra("code", "NOPE")).setup().get()
        wrong.binding.btnContinue.performClick()
        waitFor("error") { wrong.binding.tvError.visibility == View.VISIBLE }
        val ok = Robolectric.buildActivity(AddVoucherActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), AddVoucherActivity::class.java).putExtra("code", "BAKERY5")).setup().get()
        ok.binding.btnContinue.performClick()
        // The wait lambda also does the checking: once a start is recorded, it builds the voucher
        // detail screen and asserts that exactly one store is listed. It returns true only after a
        // start has been seen.
        waitFor("details") { shadowOf(ok).nextStartedActivity?.also { next ->
            assertEquals(VoucherDetailActivity::class.java.name, next.component!!.className)
            val detail = Robolectric.buildActivity(VoucherDetailActivity::class.java, next).setup().get()
            waitFor("filters") { detail.filteredStores != null }
            assertEquals(listOf("Corner Bakery"), detail.filteredStores!!.map { it.name })
        } != null }
        // A successful voucher finishes the add screen.
        assertTrue(ok.isFinishing)
    }

    @Test
    fun consentIsSavedAndReadBack() {
        // declined with Continue: not stored as accepted
        AppSettings.saveTrackingSettings(TrackingConsentState(false, true, false, 0, 0))
        // The screen is built after the save, so it starts from the stored not-accepted state.
        Robolectric.buildActivity(TrackingConsentActivity::class.java).setup().get().findViewById<View>(R.id.btnContinue).performClick()
        assertFalse(AppSettings.getTrackingSettings().accepted)
        AppSettings.saveTrackingSettings(TrackingConsentState(true, true, false, 1, 0))
        val privacy = Robolectric.buildActivity(PrivacyActivity::class.java).setup().get()
        // With accepted consent stored, the privacy screen must show the tracking entry.
        assertEquals(View.VISIBLE, privacy.findViewById<View>(R.id.miTracking).visibility)
        val screen = Robolectric.buildActivity(TrackingConsentActivity::class.java).setup().get()
        val sw2 = screen.findViewById<android.widget.CompoundButton>(R.id.swTrackingDetail2)
        // sw2 starts unchecked. Checking it and pressing Continue turns trackingEnabled on, and a
        // new screen must read it back as checked.
        assertFalse(sw2.isChecked)
        sw2.performClick()
        screen.findViewById<View>(R.id.btnContinue).performClick()
        assertTrue(AppSettings.getTrackingSettings().trackingEnabled)
        val again = Robolectric.buildActivity(TrackingConsentActivity::class.java).setup().get()
        assertTrue(again.findViewById<android.widget.CompoundButton>(R.id.swTrackingDetail2).isChecked)
        // Only necessary must turn tracking off again.
        again.findViewById<View>(R.id.btnOnlyNecessary).performClick()
        assertFalse(AppSettings.getTrackingSettings().trackingEnabled)
    }

    @Test
    fun dailyReminderIsSaved() {
        val screen = Robolectric.buildActivity(NotificationSettingsActivity::class.java).setup().get()
        // Seven children, one per day. Clicking the first child of child 0 must set monday on the
        // server, so child 0 is the Monday row.
        waitFor("reminder days") { screen.binding.llDailyReminder.childCount == 7 }
        screen.binding.llDailyReminder.getChildAt(0).let { (it as android.view.ViewGroup).getChildAt(0).performClick() }
        screen.binding.btnSave.performClick()
        waitFor("saved") { runBlocking { api.getPushNotificationAttributes().dailyReminder?.monday == true } }
    }

    @Test
    fun hiddenStoreUnlocksAndIsRemoved() {
        val unlock = Robolectric.buildActivity(UnlockHiddenStoreActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), UnlockHiddenStoreActivity::class.java).putExtra("code", "WRONG")).setup().get()
        unlock.binding.btnContinue.performClick()
        waitFor("error") { unlock.binding.tvError.visibility == View.VISIBLE }
        // A wrong code must show the unlock error text.
        assertEquals(unlock.getString(R.string.unlock_hidden_store_error), unlock.binding.tvError.text.toString())
        // Two seconds of main-looper time pass before the retry.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        // This time the code is typed into the field rather than passed in the intent.
        unlock.binding.textField.setText("canteen42")
        unlock.binding.btnContinue.performClick()
        // A correct code finishes the unlock screen and starts the hidden store list.
        waitFor("unlocked") { unlock.isFinishing }
        val next = shadowOf(unlock).nextStartedActivity
        assertEquals(SolbeNiaActivity::class.java.name, next.component!!.className)
        val list = Robolectric.buildActivity(SolbeNiaActivity::class.java, next).setup().get()
        // The list must hold the one unlocked store and show the success line.
        waitFor("list") { list.binding.rvHiddenStores.adapter!!.itemCount == 1 }
        assertEquals(View.VISIBLE, list.binding.tvUnlockSuccess.visibility)
        // The toolbar action is clicked before the rows are laid out, and the remove button is
        // then expected on row 0.
        list.binding.toolbar.ibAction.performClick()
        list.binding.rvHiddenStores.measure(0, 0); list.binding.rvHiddenStores.layout(0, 0, 1000, 1000)
        val row = list.binding.rvHiddenStores.findViewHolderForAdapterPosition(0)
        assertNotNull(row)
        row!!.itemView.findViewById<View>(R.id.btnRemove).performClick()
        // Removing that row must leave the adapter empty.
        waitFor("removed") { list.binding.rvHiddenStores.adapter!!.itemCount == 0 }
    }

    /**
     * Routes link through SplashActivity and returns the class name of the last started screen
     * whose name contains tabmorestuff. Every drained start is recorded, by class name or by
     * action when it has no component.
     */
    private fun routed(link: String): String? {
        AppSettings.saveTrackingSettings(TrackingConsentState(true, true, false, 1, 0))
        val payload = deeplink.DeepLinkParser(android.net.Uri.parse(link)).payload!!
        val intent = Intent(RuntimeEnvironment.getApplication(), com.app.tgtg.activities.login.SplashActivity::class.java)
            .putExtra("DeepLinkPayload", payload)
        val splash = Robolectric.buildActivity(com.app.tgtg.activities.login.SplashActivity::class.java, intent).setup().get()
        var started: Intent? = null
        val seen = mutableListOf<String>()
        try {
            waitFor("route $link") {
                generateSequence { shadowOf(splash).nextStartedActivity }.forEach { seen += (it.component?.className ?: it.action.toString()); started = it }
                seen.any { it.contains("tabmorestuff") }
            }
        } catch (e: AssertionError) {
            // A timed-out wait is rethrown with every screen the link reached.
            throw AssertionError("$link went to $seen")
        }
        return seen.last { it.contains("tabmorestuff") }
    }

    @Test
    fun deepLinksOpenTheScreens() {
        assertEquals(MoneySavedActivity::class.java.name, routed("https://app.example/me/impact-money"))
        assertEquals(Co2eSavedActivity::class.java.name, routed("https://app.example/me/impact-co2"))
        assertEquals(UnlockHiddenStoreActivity::class.java.name, routed("https://app.example/unlock/hidden/CANTEEN42"))
        assertEquals(NotificationSettingsActivity::class.java.name, routed("https://app.example/settings/notifications"))
        assertEquals(AddVoucherActivity::class.java.name, routed("https://app.example/campaign/code/WELCOME10"))
    }

    @Test
    fun nameIsEditedFromTheProfile() {
        // The profile is first reached by deep link, then built directly for editing.
        assertEquals(ProfileActivity::class.java.name, routed("https://app.example/settings/profile"))
        val profile = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        // Clicking the toolbar title starts EditDataActivity, which is expected to show the
        // current first name.
        profile.findViewById<View>(R.id.tvToolbarTitle).performClick()
        val edit = Robolectric.buildActivity(EditDataActivity::class.java, shadowOf(profile).nextStartedActivity).setup().get()
        assertEquals("Anna", edit.binding.firstname.text.toString())
        // A blank name must hide the save action, and a non-blank one must show it again.
        edit.binding.firstname.setText(" ")
        assertEquals(View.GONE, edit.binding.toolBar.ibAction.visibility)
        edit.binding.firstname.setText("Annie")
        assertEquals(View.VISIBLE, edit.binding.toolBar.ibAction.visibility)
        edit.binding.toolBar.ibAction.performClick()
        // Saving finishes the edit screen, and the server must then return the new name.
        waitFor("saved") { edit.isFinishing }
        assertEquals("Annie", runBlocking { api.getUser().name })
    }

    @Test
    fun everyScreenOpensAndDataIsExported() {
        // Each of these screens only has to get through setup without throwing.
        listOf(
            com.app.tgtg.activities.tabmorestuff.accountdetails.profile.ProfileActivity::class.java,
            com.app.tgtg.activities.tabmorestuff.accountdetails.profile.edit.EditDataActivity::class.java,
            com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.PaymentDetailActivity::class.java,
            com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.VoucherClaimedActivity::class.java,
            com.app.tgtg.activities.tabmorestuff.accountdetails.AccountDetailsActivity::class.java,
            com.app.tgtg.activities.tabmorestuff.contactus.autorefund.AutoRefundActivity::class.java,
            SolbeNiaActivity::class.java,
        ).forEach { Robolectric.buildActivity(it).setup() }
        val detail = Intent(RuntimeEnvironment.getApplication(),
            com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.TrackingConsentDetailActivity::class.java)
            .putExtra("Details", AppSettings.getTrackingSettings().getMarketingTrackingDetail())
        Robolectric.buildActivity(com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.TrackingConsentDetailActivity::class.java, detail).setup()
        val co2 = Robolectric.buildActivity(Co2eSavedActivity::class.java).setup().get()
        waitFor("co2e") { co2.binding.toolbar.ibAction.visibility == View.VISIBLE }
        co2.binding.toolbar.ibAction.performClick()
        val export = Intent(RuntimeEnvironment.getApplication(),
            com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.privacyaction.PrivacyActionActivity::class.java)
            .putExtra("ACTION", "EXPORT_DATA")
        fun exportScreen() = Robolectric.buildActivity(
            com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.privacyaction.PrivacyActionActivity::class.java, export).setup().get()
        // Reads the application's latest popup window on each call, so it always returns the
        // newest popup.
        fun popup() = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        // a user with a valid email confirms the export to it
        val action = exportScreen()
        action.binding.btnAction.performClick()
        // A user who has an email sees it in the confirmation popup. Confirming must show the done
        // text and send the export line to the server.
        assertEquals("anna@example.com", popup().findViewById<android.widget.TextView>(R.id.tvConfirmDescription).text.toString())
        popup().findViewById<View>(R.id.btnConfirmPositive).performClick()
        waitFor("exported") { action.binding.tvResult.visibility == View.VISIBLE }
        assertEquals(action.getString(R.string.privacy_request_data_done), action.binding.tvResult.text.toString())
        assertTrue(server.received.contains("exportUserData 1001"))
        // a user without one types an email first
        db.CountryInfo.instance.saveUser(db.CountryInfo.instance.currentUser().copy(email = null))
        // received is cleared so the final wait only sees an export sent after the email is typed.
        server.received.clear()
        val typed = exportScreen()
        typed.binding.btnAction.performClick()
        val content = popup()
        // An incomplete address must show the error before a full one is accepted.
        content.findViewById<android.widget.EditText>(R.id.etEmail).setText("anna")
        content.findViewById<View>(R.id.btnPositive).performClick()
        assertEquals(View.VISIBLE, content.findViewById<View>(R.id.tvError).visibility)
        content.findViewById<android.widget.EditText>(R.id.etEmail).setText("anna@example.com")
        content.findViewById<View>(R.id.btnPositive).performClick()
        waitFor("exported after typing") { server.received.contains("exportUserData 1001") }
    }
}
