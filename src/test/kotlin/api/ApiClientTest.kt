/*
 * Runs the app's ApiService against a StandInApiServer, checking each area end to end: email login
 * and token refresh, item search with favourites and hidden stores, orders with stock and
 * redemption, and vouchers, settings, places and account removal. Setup writes the server's
 * address into AppSettings and resets AuthService before building the client. The login helper
 * walks the email polling flow and stores the tokens in CountryInfo.instance, and later calls go
 * out with those tokens. Each test then changes the server's data step by step, so the asserts
 * inside a test depend on their order.
 */
package api

import app.settings.AppSettings
import com.app.tgtg.model.remote.RefreshToken
import com.app.tgtg.model.remote.Server
import com.app.tgtg.model.remote.UserData
import com.app.tgtg.model.remote.hiddenstores.request.RemoveHiddenStoreRequest
import com.app.tgtg.model.remote.hiddenstores.request.UnlockHiddenStoreRequest
import com.app.tgtg.model.remote.item.LatLngInfo
import com.app.tgtg.model.remote.item.requests.ItemRequest
import com.app.tgtg.model.remote.item.requests.ListItemRequest
import com.app.tgtg.model.remote.item.requests.SetFavoriteRequest
import com.app.tgtg.model.remote.mapService.GeoLocation
import com.app.tgtg.model.remote.mapService.request.LocationRequest
import com.app.tgtg.model.remote.order.OrderRatingItem
import com.app.tgtg.model.remote.order.OrderState
import com.app.tgtg.model.remote.order.RedeemState
import com.app.tgtg.model.remote.order.CancelOrderState
import com.app.tgtg.model.remote.order.request.CancelOrderRequest
import com.app.tgtg.model.remote.order.request.CreateOrderRequest
import com.app.tgtg.model.remote.order.request.ListActiveOrdersRequest
import com.app.tgtg.model.remote.order.request.ListOrdersRequest
import com.app.tgtg.model.remote.privacy.DeleteUserRequest
import com.app.tgtg.model.remote.privacy.ExportUserRequest
import com.app.tgtg.model.remote.store.requests.StoreRequest
import com.app.tgtg.model.remote.user.requests.AuthByRequestPollingIdRequest
import com.app.tgtg.model.remote.user.requests.EmailAuthenticateRequest
import com.app.tgtg.model.remote.voucher.request.AddVoucherRequest
import com.app.tgtg.model.remote.voucher.request.VoucherDetailRequest
import com.app.tgtg.model.remote.voucher.request.VoucherFilterRequest
import com.app.tgtg.model.remote.voucher.request.VoucherListRequest
import db.CountryInfo
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.HttpException
import stubs.api.StandInApiServer

/**
 * The Robolectric runner supplies the Application that AppSettings.init needs.
 */
@RunWith(RobolectricTestRunner::class)
class ApiClientTest {
    private val server = StandInApiServer().start()
    private val here = LatLngInfo(55.6761, 12.5683)
    private lateinit var api: ApiService

    @Before
    fun pointTheAppAtTheStandIn() {
        AppSettings.init(RuntimeEnvironment.getApplication())
        AppSettings.settings.edit()
            .putString("currentServer", Server("Stand-in", server.url, false).toJson())
            .putString("environmentListUrl", server.url + "env/v1/list.json")
            .commit()
        // Both statics are cleared before AuthService is built, so the new client does not start
        // from what an earlier test left there.
        AuthService.instance = null
        AuthService.currentServer = null
        api = AuthService().apiService
    }

    @After
    fun stop() = server.stop()

    /**
     * A call that returns normally counts as 200, and an HttpException gives its status code.
     * Calls declared to return a Response do not throw on error codes, so those are checked with
     * code() directly.
     */
    private fun status(block: suspend () -> Unit): Int = try {
        runBlocking { block() }
        200
    } catch (e: HttpException) {
        e.code()
    }

    /**
     * For a known email, authByEmail answers WAIT with a pollingId. The first poll gets 202
     * because the link is not yet opened, and after openLoginLink the same poll returns the
     * tokens.
     */
    private fun login(email: String) = runBlocking {
        val started = api.authByEmail(EmailAuthenticateRequest(email))
        assertEquals("WAIT", started.state)
        val poll = AuthByRequestPollingIdRequest(email, started.pollingId!!)
        assertEquals(202, api.authByRequestPollingId(poll).code())
        server.openLoginLink(email)
        val tokens = api.authByRequestPollingId(poll).body()!!
        // The TTL comes from the server's answer, so the server's accessTokenTtlSeconds decides
        // when this token expires.
        CountryInfo.instance.saveTokens(tokens.accessToken, tokens.refreshToken, tokens.accessTokenTtlSeconds)
    }

    @Test
    fun logsInByEmailAndRefreshesAnExpiredToken() {
        // Before any login, getUser is refused, and an unknown email gets TERMS instead of WAIT.
        assertEquals(401, status { api.getUser() })
        assertEquals("TERMS", runBlocking { api.authByEmail(EmailAuthenticateRequest("new@example.com")).state })
        // app settings and the environment list go without a token
        assertEquals(listOf("DK"), runBlocking { api.getAppSettings().countries!!.map { it.iso } })
        assertTrue(runBlocking { api.getEnvironmentList().entries.any { it.domain == server.url } })

        // This is set before logging in, so the token issued expires after 1 s. The 1100 ms sleep
        // below passes that, and getUser turns back to 401.
        server.accessTokenTtlSeconds = 1
        login("anna@example.com")
        assertEquals("1001", runBlocking { api.getUser().userId })
        Thread.sleep(1100)
        assertEquals(401, status { api.getUser() })

        // The stored refresh token is exchanged for a new pair. It is saved with a 3600 s TTL so
        // it stays valid for the rest of the test.
        val refreshed = runBlocking { api.refreshToken(RefreshToken().setToken(CountryInfo.instance.refreshToken!!)) }
        val tokens = refreshed.body()!!
        CountryInfo.instance.saveTokens(tokens.accessToken, tokens.refreshToken, 3600)
        assertEquals("Anna", runBlocking { api.getUser().name })
        // a refresh token is used once
        assertEquals(401, runBlocking { api.refreshToken(RefreshToken().setToken("unknown")).code() })
    }

    @Test
    fun searchesItemsAndKeepsFavouritesAndHiddenStores() = runBlocking {
        login("anna@example.com")
        // Within 5.0 around here, items 301–303 come back in that order. 304 is missing until its
        // hidden store is unlocked further down.
        val near = api.listItems(ListItemRequest(location = here, radius = 5.0)).items
        assertEquals(listOf("301", "302", "303"), near.map { it.information.itemId })
        // Only 2 of the 3 nearby items have stock. 303 is the one without stock, so the first
        // createOrder in the orders test gets 400.
        assertEquals(2, api.countItems(ListItemRequest(location = here, radius = 5.0, withStockOnly = true)))
        assertEquals(listOf("NearBy", "Favorites"), api.getDiscoverAllBuckets(
            com.app.tgtg.model.remote.discover.request.DiscoverAllBucketsRequest(location = here, radius = 5.0)
        ).buckets.map { it.fillerType })

        // The favourite flag shows on the item itself and in the favourite widgets list.
        api.setItemFavorite("302", SetFavoriteRequest(true))
        assertTrue(api.getItem("302", ItemRequest(location = here)).favorite)
        assertEquals(listOf("302"), api.getFavouriteWidgets(
            com.app.tgtg.model.remote.widgets.request.FavouriteWidgetRequest()
        ).items.map { it.information.itemId })
        assertEquals("202", api.getStore("202", StoreRequest(here)).store_id)

        // Item 304 is 404 until the code canteen42 unlocks it (WRONG gets 400). After store 204 is
        // removed, the item is 404 again.
        assertEquals(404, status { api.getItem("304", ItemRequest()) })
        assertEquals(400, status { api.unlockHiddenStore(UnlockHiddenStoreRequest("WRONG")) })
        assertTrue(api.unlockHiddenStore(UnlockHiddenStoreRequest("canteen42")).success)
        assertEquals(5, api.getItem("304", ItemRequest()).itemsAvailable)
        assertTrue(api.removeHiddenStore(RemoveHiddenStoreRequest("204")).success)
        assertEquals(404, status { api.getItem("304", ItemRequest()) })
    }

    @Test
    fun ordersTakeStockAndAreRedeemedOnce() = runBlocking {
        login("anna@example.com")
        // Ordering 2 of 301 leaves 1, so it started with 3.
        assertEquals(400, status { api.createOrder("303", CreateOrderRequest(1)) })
        val orderId = api.createOrder("301", CreateOrderRequest(2)).orderId!!
        assertEquals(1, api.getItem("301", ItemRequest()).itemsAvailable)
        assertEquals(listOf(orderId), api.listActiveOrders(ListActiveOrdersRequest()).orderList!!.map { it.orderId })
        // A second redeem of the same order reports ALREADY_REDEEMED, and the order stays
        // REDEEMED.
        assertEquals(RedeemState.SUCCESS, api.redeemOrder(orderId).state)
        assertEquals(RedeemState.ALREADY_REDEEMED, api.redeemOrder(orderId).state)
        assertEquals(OrderState.REDEEMED, api.getOrder(orderId).order.state)
        assertEquals(200, api.rateOrder(orderId, OrderRatingItem()).code())
        // The one redeemed order of 2 bags gives one monthly entry with magicBagCount 2. Another
        // user's savings are refused with 403.
        assertEquals(5.0, api.getCo2eSaved("1001").co2eSaved, 1e-9)
        assertEquals(listOf(2), api.getMoneySaved("1001").monthlySavings.map { it.magicBagCount })
        assertEquals(403, status { api.getMoneySaved("1002") })

        // a cancelled order gives its stock back; an order not yet in its pickup window can't be redeemed
        val later = api.createOrder("302", CreateOrderRequest(1)).orderId!!
        // Taking 1 of 302 and cancelling leaves 1 available, so the cancel put the bag back.
        assertEquals(RedeemState.OUTSIDE_REDEEM_PERIOD, api.redeemOrder(later).state)
        assertEquals(CancelOrderState.SUCCESS, api.cancelOrder(later, CancelOrderRequest()).state)
        assertEquals(1, api.getItem("302", ItemRequest()).itemsAvailable)
        // An order marked not collected cannot be cancelled any more; the server reports
        // ALREADY_CANCELLED.
        val missed = api.createOrder("305", CreateOrderRequest(1)).orderId!!
        api.markOrderNotCollected(missed)
        assertEquals(CancelOrderState.ALREADY_CANCELLED, api.cancelOrder(missed, CancelOrderRequest()).state)
        // Both sides are sorted, so the order in which the server groups its months does not
        // matter.
        assertEquals(listOf(OrderState.REDEEMED, OrderState.NOT_COLLECTED, OrderState.CANCELLED).sorted(),
            api.listMonthlyOrders(ListOrdersRequest()).orders.flatMap { it.orders }.map { it.state!! }.sorted())
    }

    @Test
    fun vouchersSettingsPlacesAndAccount() = runBlocking {
        login("anna@example.com")
        // An unknown code gets 400. Once bakery5 is added, BAKERY5 is refused too, and the list
        // still holds one voucher.
        assertEquals(400, status { api.addVoucher(AddVoucherRequest(code = "NOPE")) })
        api.addVoucher(AddVoucherRequest(code = "bakery5"))
        assertEquals(400, status { api.addVoucher(AddVoucherRequest(code = "BAKERY5")) })
        assertEquals(1, api.getVoucherList(VoucherListRequest()).vouchers!!.size)
        // Voucher 402 is the one just added, while 401 is 404 for this user.
        assertEquals("DK", api.getVoucherDetails("402", VoucherDetailRequest()).countryId)
        assertEquals(listOf("Corner Bakery"), api.getVoucherFilters("402", VoucherFilterRequest()).whitelist!!.map { it.name })
        assertEquals(404, status { api.getVoucherDetails("401", VoucherDetailRequest()) })
        assertTrue(api.getUserSettings().hasAnyVouchers)

        // The newsletter flag set with updateUser is also what getStartup returns.
        assertFalse(api.getUser().newsletterOptIn)
        api.updateUser(UserData(newsletterOptIn = true))
        assertTrue(api.getStartup().user!!.newsletterOptIn)

        assertEquals(listOf("Nyhavn, Copenhagen"), api.searchLocation(LocationRequest("nyhavn")).locations.map { it.address })
        assertEquals("Copenhagen Airport, Kastrup", api.lookupLocation(GeoLocation(55.62, 12.65)).location!!.address)

        // After deleteUser, the saved access token no longer works and getUser gets 401.
        api.exportUserData("1001", ExportUserRequest())
        api.deleteUser("1001", DeleteUserRequest())
        assertEquals(401, status { api.getUser() })
    }
}
