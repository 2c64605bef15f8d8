/*
 * Tests the main screen under Robolectric. The cases are tab switching, the order-changed popup,
 * the voucher banner, the onboarding tour, the delivery tab with its tooltip, badge and error
 * state, and the business-mode switch. Each test logs in as one of the server's users, whose
 * account decides which tabs and content appear. startMain then goes through SplashActivity to
 * MainActivity and waits for the first load of orders. The tab and click helpers look up a tab
 * fragment by its MainTab name and tap a bottom-navigation item, idling the main looper so the
 * switch finishes before the asserts run.
 */
package com.app.tgtg.activities.main

import support.StandInSession
import androidx.appcompat.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import api.AuthService
import app.di.AppComponent
import app.discover.DiscoverFragment
import app.discover.DiscoverStep
import app.onboarding.OrderStateChangedPopup
import app.onboarding.TooltipPopup
import app.settings.AppSettings
import app.tabmore.TabMoreFragment
import app.util.MainTab
import com.app.tgtg.MainApplication
import com.app.tgtg.R
import com.app.tgtg.activities.login.SplashActivity
import com.app.tgtg.activities.main.fragments.favorites.FavoritesFragment
import com.app.tgtg.activities.orderview.OrderActivity
import com.app.tgtg.activities.tabmorestuff.orderList.OrderListActivity
import com.app.tgtg.model.remote.order.request.CancelOrderRequest
import com.app.tgtg.model.remote.order.request.CreateOrderRequest
import com.app.tgtg.model.remote.voucher.request.AddVoucherRequest
import db.CountryInfo
import db.LocationManager
import db.SettingsCache
import kotlinx.coroutines.runBlocking
import manufacturerscreen.ManufacturerItemsFragment
import model.TrackingConsentState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.api.StandInApiServer
import tabs.TabFragment
import java.time.Duration
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class MainScreenTest {
    /**
     * A new server for each test instance, shut down by stop after each test.
     */
    private val server = StandInApiServer().start()
    private lateinit var api: api.ApiService

    @Before
    fun pointAtTheStandIn() {
        StandInSession.pointAppAt(server)
        AppSettings.saveTrackingSettings(TrackingConsentState(true, true, false, 1, 0))
        // The API is built only after the app points at the server. It is shared by login and by
        // the tests' direct calls to the server.
        api = AuthService().apiService
    }

    @After
    fun stop() = server.stop()

    /** Logs in by the email link, keeping what the app's login keeps (tokens, then the startup data). */
    private fun login(email: String) = runBlocking {
        StandInSession.logIn(server, api, email)
        // Each startup part is saved only when it is non-null, so a missing part leaves whatever
        // was cached before.
        val startup = api.getStartup()
        startup.appSettings?.let { SettingsCache.instance.saveSettings(it) }
        startup.userSettings?.let { CountryInfo.instance.saveUserSettings(it) }
        startup.user?.let { CountryInfo.instance.saveUser(it) }
    }

    private fun waitFor(what: String, condition: () -> Boolean) = StandInSession.waitFor(what, condition = condition)

    /** The launcher's start: SplashActivity routes the logged-in user to the main screen. */
    private fun startMain(): ActivityController<MainActivity> {
        // Built with no intent, the splash starts as a default launch. The routing must pick
        // MainActivity for the logged-in user, which is asserted before that activity is built.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var next: Intent? = null
        waitFor("main screen started") { next = shadowOf(splash).nextStartedActivity; next != null }
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
        val controller = Robolectric.buildActivity(MainActivity::class.java, next).setup()
        // The first refresh of the orders is through once its snapshot reached the popups.
        waitFor("orders loaded") { controller.get().mainViewModel.ordersState.value != null }
        return controller
    }

    /**
     * Tab fragments are tagged with their MainTab name; a tab that has never been opened gives
     * null.
     */
    private fun MainActivity.tab(tab: MainTab) = supportFragmentManager.findFragmentByTag(tab.name) as TabFragment?

    private fun MainActivity.click(itemId: Int) {
        binding!!.bottomNavigation.findViewById<View>(itemId).performClick()
        // Idling the main looper runs the tab switch's fragment work before the caller's asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun bottomNavigationSwitchesTabsAndTheMeTabOpensTheOrderList() {
        login("anna@example.com")
        val main = startMain().get()
        assertTrue(main.tab(MainTab.DISCOVER)!!.content is DiscoverFragment)
        // No delivery for this user: the delivery tab stays hidden.
        assertFalse(main.binding!!.bottomNavigation.menu.findItem(R.id.mainTabManufacturer).isVisible)

        main.click(R.id.mainTabFavorites)
        assertTrue(main.tab(MainTab.FAVORITES)!!.content is FavoritesFragment)
        // Switching tabs hides the previous tab's fragment instead of removing it, so DISCOVER is
        // still found but reported hidden.
        assertTrue(main.tab(MainTab.DISCOVER)!!.isHidden)
        assertEquals(MainTab.FAVORITES, main.navigator.getCurrentFragment().tab)

        main.click(R.id.mainTabMore)
        val more = main.tab(MainTab.MORE)!!.content as TabMoreFragment
        assertTrue(main.tab(MainTab.FAVORITES)!!.isHidden)
        more.requireView().findViewById<View>(R.id.mainMoreOrders).performClick()
        // The order list is opened for a result, and its request code of 1000 is read from the
        // shadow's record.
        val orders = shadowOf(main).nextStartedActivityForResult
        assertEquals(OrderListActivity::class.java.name, orders.intent.component!!.className)
        assertEquals(1000, orders.requestCode)
    }

    @Test
    fun anOrderCancelledAtTheServerShowsItsPopup() {
        login("anna@example.com")
        val orderId = runBlocking { api.createOrder("301", CreateOrderRequest(1)).orderId!! }
        // The phone keeps the order from an earlier refresh, and the server cancels it while the
        // app is away: every refresh of the started app (foreground, resume) then finds it gone.
        val component = (RuntimeEnvironment.getApplication() as MainApplication).generatedComponent() as AppComponent
        runBlocking { component.orderRepositoryProvider.get().refreshOrders() }
        runBlocking { api.cancelOrder(orderId, CancelOrderRequest()) }
        val main = startMain().get()
        // The test waits until the popup series' current popup is the order popup and its window
        // is showing.
        waitFor("order popup") { (main.popupSeries.currentPopup as? OrderStateChangedPopup)?.popupWindow?.isShowing == true }
        val popup = (main.popupSeries.currentPopup as OrderStateChangedPopup).popupWindow!!.contentView
        assertEquals(main.getString(R.string.main_popup_order_changed_message, "Corner Bakery"),
            popup.findViewById<TextView>(R.id.mainOrderPopupMessage).text.toString())

        // The popup's action opens OrderActivity for a result with request code 333, passing the
        // order id under ORDERID.
        popup.findViewById<View>(R.id.mainOrderPopupAction).performClick()
        val opened = shadowOf(main).nextStartedActivityForResult
        assertEquals(OrderActivity::class.java.name, opened.intent.component!!.className)
        assertEquals(orderId, opened.intent.getStringExtra("ORDERID"))
        assertEquals(333, opened.requestCode)
    }

    @Test
    fun theVoucherBannerShowsTheUsersVoucherUntilClosed() {
        login("anna@example.com")
        runBlocking { api.addVoucher(AddVoucherRequest("1001", "WELCOME10")) }
        val main = startMain().get()
        val banner = main.binding!!.popupContainer
        waitFor("voucher banner") {
            // Each try advances the main looper by one second, so posts delayed on it can run
            // between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            banner.root.visibility == View.VISIBLE
        }
        assertEquals(main.getString(R.string.main_voucher_banner_one), banner.message.text.toString())
        // Closing hides the banner at once, so the assert needs no wait.
        banner.close.performClick()
        assertEquals(View.GONE, banner.root.visibility)
    }

    @Test
    fun theTourStartsFromThePromptAndGoesOnWithNextAndSkip() {
        login("anna@example.com")
        // A user who finished the tour more than a week ago is offered it again.
        AppSettings.onboardingStep = DiscoverStep.STEP_FIVE_SEEN
        // The tour timestamp is stored per user, under the user id followed by
        // _onboardingTourTimeStamp. A value eight days back is past the one-week limit.
        AppSettings.settings.edit().putLong(AppSettings.getCurrentUserId() + "_onboardingTourTimeStamp",
            System.currentTimeMillis() - TimeUnit.DAYS.toMillis(8)).commit()
        val main = startMain().get()
        // The prompt is the latest dialog shown, and its positive button starts the tour at step
        // one.
        val prompt = ShadowDialog.getLatestDialog() as AlertDialog
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        waitFor("step one") { (main.popupSeries.currentPopup as? TooltipPopup)?.tooltipWindow?.isShowing == true }
        var tooltip = main.popupSeries.currentPopup as TooltipPopup
        assertEquals(DiscoverStep.STEP_ONE, tooltip.step)
        assertEquals(main.getString(R.string.main_tour_step_one_title),
            tooltip.tooltipWindow!!.contentView.findViewById<TextView>(R.id.mainTooltipTitle).text.toString())

        // Next moves the current popup to step two and stores STEP_TWO in
        // AppSettings.onboardingStep.
        tooltip.tooltipWindow!!.contentView.findViewById<View>(R.id.mainTooltipNext).performClick()
        waitFor("step two") { (main.popupSeries.currentPopup as? TooltipPopup)?.step == DiscoverStep.STEP_TWO }
        tooltip = main.popupSeries.currentPopup as TooltipPopup
        assertEquals(DiscoverStep.STEP_TWO, AppSettings.onboardingStep)

        // Skip jumps the stored step to STEP_FIVE_SEEN, clears the current popup and hides the
        // tooltip container. One idle of the looper lets all of this run.
        tooltip.tooltipWindow!!.contentView.findViewById<View>(R.id.mainTooltipSkip).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(DiscoverStep.STEP_FIVE_SEEN, AppSettings.onboardingStep)
        assertNull(main.popupSeries.currentPopup)
        assertEquals(View.GONE, main.binding!!.onboardingTooltipContainer.visibility)
    }

    @Test
    fun deliveryTabShowsForADeliveryUserWithItsTooltip() {
        login("carl@example.com")
        LocationManager.getInstance(RuntimeEnvironment.getApplication()).saveLocation(55.6761, 12.5683, "City Hall Square, Copenhagen")
        val main = startMain().get()
        assertTrue(main.binding!!.bottomNavigation.menu.findItem(R.id.mainTabManufacturer).isVisible)
        // This tooltip is found through the application shadow's latest popup window rather than
        // through popupSeries, and its first showing sets the shown count to 1.
        waitFor("manufacturer tooltip") { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.isShowing == true }
        assertEquals(1, AppSettings.getManufacturerToolTipShownCount())
        val tooltip = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        assertEquals(main.getString(R.string.main_manufacturer_tooltip_title),
            tooltip.findViewById<TextView>(R.id.mainTooltipTitle).text.toString())

        // The tooltip's next button selects the delivery tab, whose list must then load item 306
        // first.
        tooltip.findViewById<View>(R.id.mainTooltipNext).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val delivery = main.tab(MainTab.MANUFACTURER)!!.content as ManufacturerItemsFragment
        assertEquals(R.id.mainTabManufacturer, main.binding!!.bottomNavigation.selectedItemId)
        waitFor("parcels") { delivery.adapter.items.isNotEmpty() }
        assertEquals("306", delivery.adapter.items[0].item!!.information.itemId)
    }

    @Test
    fun deliveryTabWithoutAUsableLocationStopsLoading() {
        login("carl@example.com")
        // With a location of 0.0, 0.0 and no name, the delivery tab must show tvManufacturerError,
        // and both loading flags must end false.
        LocationManager.getInstance(RuntimeEnvironment.getApplication()).saveLocation(0.0, 0.0, null)
        val main = startMain().get()
        main.click(R.id.mainTabManufacturer)
        val delivery = main.tab(MainTab.MANUFACTURER)!!.content as ManufacturerItemsFragment
        waitFor("error") { delivery.view?.findViewById<View>(R.id.tvManufacturerError)?.visibility == View.VISIBLE }
        assertFalse(delivery.viewModel.loadingMore)
        assertEquals(false, delivery.viewModel.loadingState.value)
    }

    @Test
    fun aNewDeliveryOrderBadgesTheDeliveryTabUntilItIsOpened() {
        login("carl@example.com")
        // The delivery order is created before the main screen starts, so the first load of orders
        // finds it.
        val orderId = runBlocking { api.createOrder("306", CreateOrderRequest(1)).orderId!! }
        val first = startMain()
        val main = first.get()
        val nav = main.binding!!.bottomNavigation
        waitFor("badge") { nav.getBadge(R.id.mainTabManufacturer)?.isVisible == true }

        main.click(R.id.mainTabManufacturer)
        // Opening the tab removes the badge at once. The order id reaches the per-user
        // _shownDeliveries set separately, which is why the test waits for it.
        assertNull(nav.getBadge(R.id.mainTabManufacturer))
        waitFor("marked shown") {
            AppSettings.settings.getStringSet(AppSettings.getCurrentUserId() + "_shownDeliveries", null)?.contains(orderId) == true
        }
        // Seen once, it badges no more.
        first.pause().stop().destroy()
        assertNull(startMain().get().binding!!.bottomNavigation.getBadge(R.id.mainTabManufacturer))
    }

    @Test
    fun theBusinessSwitchOnTheMeTabTogglesBusinessMode() {
        // A business user starts in business mode: the my-store tab, no delivery tab.
        login("dora@example.com")
        val main = startMain().get()
        assertTrue(main.binding!!.bottomNavigation.menu.findItem(R.id.mainTabMyStore).isVisible)
        main.click(R.id.mainTabMore)
        val more = main.tab(MainTab.MORE)!!.content as TabMoreFragment
        shadowOf(Looper.getMainLooper()).idle()
        // The switch is the view of the child fragment placed in mainMoreBusinessMode, and each
        // click toggles the mode.
        val switch = more.childFragmentManager.findFragmentById(R.id.mainMoreBusinessMode)!!.requireView()

        switch.performClick()
        // Each getBoolean default is the opposite of the expected value, so a missing key fails
        // the assert.
        assertFalse(AppSettings.settings.getBoolean("isBusinessMode", true))
        var menu = main.binding!!.bottomNavigation.menu
        // Leaving business mode removes the my-store item from the menu, so findItem gives null,
        // and shows the delivery item; the current tab stays MORE. Turning the mode back on
        // reverses both.
        assertNull(menu.findItem(R.id.mainTabMyStore))
        assertTrue(menu.findItem(R.id.mainTabManufacturer).isVisible)
        assertEquals(MainTab.MORE, main.navigator.getCurrentFragment().tab)

        switch.performClick()
        assertTrue(AppSettings.settings.getBoolean("isBusinessMode", false))
        menu = main.binding!!.bottomNavigation.menu
        assertTrue(menu.findItem(R.id.mainTabMyStore).isVisible)
        assertNull(menu.findItem(R.id.mainTabManufacturer))
    }
}
