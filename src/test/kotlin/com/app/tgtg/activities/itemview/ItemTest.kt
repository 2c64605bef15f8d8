/*
 * Drives the item screen under Robolectric against the server StandInApiServer starts. Before each
 * test a user logs in. Each test then opens an item by its app link, through DeepLinkActivity and
 * SplashActivity to ItemViewActivity, and waits until the view model holds the item before reading
 * views. The checks cover the shown fields, favouriting reaching the server, a sold-out item's
 * nearby list, opening the store page, the browse map's markers and the due-soon label. Loading
 * runs off the test thread, so every wait goes through StandInSession.waitFor, which retries a
 * condition until it holds.
 */
package com.app.tgtg.activities.itemview

import support.StandInSession
import android.app.Activity
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.view.View
import api.AuthService
import app.jalrilin.FragmentJalriLin
import app.settings.AppSettings
import com.app.tgtg.MainApplication
import com.app.tgtg.R
import com.app.tgtg.activities.login.SplashActivity
import com.app.tgtg.activities.main.MainActivity
import com.app.tgtg.activities.storeview.StoreViewActivity
import com.app.tgtg.model.remote.hiddenstores.request.UnlockHiddenStoreRequest
import com.app.tgtg.model.remote.item.requests.ItemRequest
import deeplink.DeepLinkActivity
import kotlinx.coroutines.runBlocking
import model.TrackingConsentState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import tabs.TabFragment

@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class ItemTest {
    /**
     * A new server for each test instance, shut down by stop after each test.
     */
    private val server = StandInApiServer().start()
    private lateinit var api: api.ApiService

    @Before
    fun login() {
        // The app must be pointed at the server before AuthService() builds the API, because logIn
        // then uses that same API.
        StandInSession.pointAppAt(server)
        api = AuthService().apiService
        StandInSession.logIn(server, api)
        AppSettings.saveTrackingSettings(TrackingConsentState(true, true, false, 1, 0))
        StandInSession.setOnline()
    }

    @After
    fun stop() = server.stop()

    private fun waitFor(what: String, condition: () -> Boolean) = StandInSession.waitFor(what, condition = condition)

    /** Taps [link] as the phone does: the link activity, the splash's routing, then the screen it opens. */
    private fun <T : Activity> open(link: String, screen: Class<T>): T {
        val tapped = Robolectric.buildActivity(DeepLinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()
        // The splash is built from the intent that DeepLinkActivity started, so it receives the
        // link exactly as that activity hands it on.
        val splash = Robolectric.buildActivity(SplashActivity::class.java, shadowOf(tapped).nextStartedActivity).setup().get()
        var next: Intent? = null
        waitFor("$link opens ${screen.simpleName}") {
            // The splash can start more than one activity. Started intents are therefore taken one
            // by one until one targets the wanted screen. The condition stays false until such an
            // intent appears, and waitFor tries again.
            next = generateSequence { shadowOf(splash).nextStartedActivity }.firstOrNull { it.component?.className == screen.name }
            next != null
        }
        // The target screen is built from the splash's own intent, so its extras carry whatever
        // the routing put there.
        return Robolectric.buildActivity(screen, next).setup().get()
    }

    /**
     * The tests read bindings that depend on the loaded item, so openItem returns only once
     * viewModel.item is non-null.
     */
    private fun openItem(id: String): ItemViewActivity =
        open("https://app.example/item/$id", ItemViewActivity::class.java).also { screen ->
            waitFor("item $id") { screen.viewModel.item.value != null }
        }

    /**
     * Reads the favourite flag directly from the server, so the favourite test checks what the tap
     * sent and not the screen's own state.
     */
    private fun favoriteAtStandIn() = runBlocking { api.getItem("301", ItemRequest()).favorite }

    @Test
    fun itemLoadsFromTheStandIn() {
        val screen = openItem("301")
        assertEquals("Bread and pastries", screen.binding.tvItemName.text.toString())
        assertEquals("Corner Bakery", screen.binding.tvStoreName.text.toString())
        assertEquals("Vesterbrogade 12, 1620 Copenhagen", screen.binding.addressModule.binding.tvAddress.text.toString())
        assertTrue(screen.binding.btnPositive.isEnabled)
        // An item with stock keeps the nearby-stores section hidden.
        assertEquals(View.GONE, screen.binding.nearByStoresSubView.visibility)
    }

    @Test
    fun favouriteOnAndOffReachesTheStandIn() {
        val screen = openItem("301")
        screen.binding.favoriteIcon.performClick()
        // The tap's request runs asynchronously, so the server's flag is polled until it turns on,
        // and later until it turns off.
        waitFor("favourite on") { favoriteAtStandIn() }
        screen.binding.favoriteIcon.performClick()
        waitFor("favourite off") { !favoriteAtStandIn() }
    }

    @Test
    fun soldOutItemShowsNearbyItemsWithStock() {
        // a logged-in user's own location, 1-3 km from the stores with stock, no radius chosen
        db.LocationManager.getInstance(RuntimeEnvironment.getApplication()).saveLocation(55.6900, 12.5600, "Norrebro")
        val screen = openItem("303")
        assertEquals(screen.getString(R.string.item_view_sold_out), screen.binding.tvItemsLeft.text.toString())
        assertFalse(screen.binding.btnPositive.isEnabled)
        // rvNearby fills after a separate load, so the test waits for a non-empty adapter. The
        // expected ids are 301 and 302, and the sold-out 303 itself is not among them.
        waitFor("nearby bucket") { screen.binding.nearByStoresSubView.binding.rvNearby.adapter?.itemCount ?: 0 > 0 }
        assertEquals(setOf("301", "302"), screen.viewModel.items.value!!.map { it.information.itemId }.toSet())
        assertEquals(View.VISIBLE, screen.binding.nearByStoresSubView.visibility)
    }

    @Test
    fun storePageOpensFromTheItemWithItsItems() {
        val screen = openItem("301")
        // btnOpenStore starts StoreViewActivity. That activity is built from the intent and is
        // only checked once its list adapter holds items.
        screen.binding.addressModule.binding.btnOpenStore.performClick()
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(StoreViewActivity::class.java.name, next.component!!.className)
        val store = Robolectric.buildActivity(StoreViewActivity::class.java, next).setup().get()
        waitFor("store items") { store.binding.rvItemList.adapter?.itemCount ?: 0 > 0 }
        assertEquals("Corner Bakery", store.binding.tvStoreName.text.toString())
        assertEquals(listOf("301"), store.items!!.map { it.item.information.itemId })
    }

    @Test
    fun browseMapShowsStoreMarkersAroundTheUser() {
        val app = RuntimeEnvironment.getApplication()
        // The location permission is granted and a last known GPS location is planted, so the map
        // can centre on it without a live location update.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION)
        // City Hall Square: 0.3 to 2 km from three stores, 8 km from the airport's, no radius chosen
        val here = Location(LocationManager.GPS_PROVIDER).apply { latitude = 55.6761; longitude = 12.5683; time = System.currentTimeMillis() }
        val locations = shadowOf(app.getSystemService(LocationManager::class.java))
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, here)
        // The map link routes to MainActivity, not to a separate map screen.
        val main = open("https://app.example/stores/map", MainActivity::class.java)
        var map: FragmentJalriLin? = null
        waitFor("markers") {
            map = (main.supportFragmentManager.findFragmentByTag("BROWSE") as TabFragment?)?.content as? FragmentJalriLin
            // The fragment is looked up again on each try, because the BROWSE tab and its content
            // may appear after MainActivity is set up. The safe-call chain keeps the condition
            // false until every link in it is present and markers exist.
            map?.map?.map?.a?.markers?.isNotEmpty() == true
        }
        val delegate = map!!.map!!.map.a
        // The target must match the planted location within 1e-6. The marker latitudes must be
        // exactly three values, so a marker at any other store fails the set comparison.
        assertEquals(55.6761, delegate.target.latitude, 1e-6)
        assertEquals(12.5683, delegate.target.longitude, 1e-6)
        assertEquals(setOf(55.6786, 55.6712, 55.6925), delegate.markers.map { it.position?.latitude }.toSet())
    }

    @Test
    fun dueSoonOnlyWhenLessThanAnHourIsLeft() {
        // The hidden store is unlocked with this code through the API before item 304 is opened.
        runBlocking { api.unlockHiddenStore(UnlockHiddenStoreRequest("CANTEEN42")) }
        val lastHour = openItem("304")
        // dueSoon and the label's visibility are checked together: item 304 is in its last hour,
        // while 301 has more than an hour left.
        assertTrue(lastHour.viewModel.dueSoon)
        assertEquals(View.VISIBLE, lastHour.binding.tvDueSoon.visibility)
        val later = openItem("301")
        assertFalse(later.viewModel.dueSoon)
        assertEquals(View.GONE, later.binding.tvDueSoon.visibility)
    }
}
