/*
 * Robolectric tests that drive the order screens against a StandInApiServer started fresh for each
 * test. Setup aims the app at that server, installs a new AuthService, logs in, stores a tracking
 * consent state and clears the process-wide WorkManager. Tests create orders through the same
 * ApiService the app uses and reach screens through deep links that SplashActivity routes. They
 * then act on views and use waitFor until the server state and the view model agree. The helpers
 * build on each other: openOrder uses open, slideToCollect uses drag, and footer lays the list out
 * so its last row exists.
 */
package com.app.tgtg.activities.orderview

import support.StandInSession
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.TextView
import api.AuthService
import app.dialogs.FeedbackBottomSheetDialog
import app.settings.AppSettings
import app.ui.order.OrderFooterView
import com.app.tgtg.MainApplication
import com.app.tgtg.R
import com.app.tgtg.activities.login.SplashActivity
import com.app.tgtg.activities.tabmorestuff.orderList.OrderListActivity
import com.app.tgtg.model.remote.item.requests.ItemRequest
import com.app.tgtg.model.remote.order.OrderState
import com.app.tgtg.model.remote.order.request.CreateOrderRequest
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import com.app.tgtg.model.remote.order.request.CancelOrderRequest
import stubs.api.StandInApiServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class OrdersTest {
    /**
     * JUnit builds a new test instance for each test method, so every test starts its own server
     * and stop() shuts that one down.
     */
    private val server = StandInApiServer().start()
    /**
     * Set in login from the new AuthService. Helpers call it directly to seed and read server
     * state without going through the UI.
     */
    private lateinit var api: api.ApiService

    @Before
    fun login() {
        StandInSession.pointAppAt(server)
        // The shared AuthService is replaced only after pointAppAt, and api is taken from that new
        // instance, so the app and the test go through the same service.
        AuthService.instance = AuthService()
        api = AuthService.instance!!.apiService
        StandInSession.logIn(server, api)
        AppSettings.saveTrackingSettings(TrackingConsentState(true, true, false, 1, 0))
        // Connectivity is switched back on because a test may turn it off, as
        // cancelIsRefusedOfflineAndWhenAlreadyCancelled does.
        online(true)
        // WorkManager is one per process: the one an earlier test of this run started would run
        // this test's work in that test's app.
        listOf("sDelegatedInstance", "sDefaultInstance").forEach {
            // Both private static fields are cleared by reflection. If the library renames either
            // field, getDeclaredField throws NoSuchFieldException and setup fails.
            androidx.work.impl.WorkManagerImpl::class.java.getDeclaredField(it).apply { isAccessible = true }.set(null, null)
        }
    }

    private fun online(on: Boolean) = StandInSession.setOnline(on)

    @After
    fun stop() = server.stop()

    /**
     * Every wait in this class passes a 50 ms duration to StandInSession.waitFor; what only labels
     * the wait.
     */
    private fun waitFor(what: String, condition: () -> Boolean) = StandInSession.waitFor(what, Duration.ofMillis(50), condition)

    /**
     * Creates an order of count bags synchronously. The !! fails the test with a
     * NullPointerException when the response has no orderId.
     */
    private fun order(itemId: String, count: Int = 1) = runBlocking { api.createOrder(itemId, CreateOrderRequest(count)).orderId!! }

    /**
     * Reads the state the server holds, independently of what the screen shows.
     */
    private fun serverState(orderId: String) = runBlocking { api.getOrder(orderId).order.state }

    /** Starts the launcher with [link] and returns the screen it routes to, as built from its intent. */
    private fun <T : android.app.Activity> open(link: String, screen: Class<T>): T {
        // SplashActivity reads this payload from the DeepLinkPayload extra. The !! fails when the
        // parser gives no payload for the link.
        val payload = deeplink.DeepLinkParser(android.net.Uri.parse(link)).payload!!
        val intent = Intent(RuntimeEnvironment.getApplication(), SplashActivity::class.java).putExtra("DeepLinkPayload", payload)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        var next: Intent? = null
        waitFor("route $link") {
            // Splash may start several activities. generateSequence drains every recorded start
            // until nextStartedActivity returns null and keeps the last one whose class matches
            // screen; the wait repeats until one has matched.
            generateSequence { shadowOf(splash).nextStartedActivity }.forEach { if (it.component?.className == screen.name) next = it }
            next != null
        }
        // Robolectric only records started intents, so the matched intent is built and set up here
        // as its own activity.
        return Robolectric.buildActivity(screen, next).setup().get()
    }

    /**
     * The wait makes sure callers act on a screen whose view model already holds this order.
     */
    private fun openOrder(orderId: String): OrderActivity =
        open("https://app.example/receipts/details/$orderId", OrderActivity::class.java).also { screen ->
            waitFor("order loaded") { screen.viewModel.order.value?.orderId == orderId }
        }

    /** Taps "collect" and drags the slider from its thumb to the end. */
    private fun slideToCollect(screen: OrderActivity) {
        // The button is clicked only after it is enabled; sliderTakesOnlyAFullSlideFromTheThumb
        // shows it stays disabled for an order whose pickup has not opened.
        waitFor("collect button") { screen.findViewById<Button>(R.id.tapToCollectBtn).isEnabled }
        screen.findViewById<Button>(R.id.tapToCollectBtn).performClick()
        waitFor("slider shown") { screen.findViewById<View>(R.id.orderRedeemer).visibility == View.VISIBLE }
        val slider = screen.findViewById<OrderSwiper>(R.id.slideCollect)
        // Width is zero until layout, and the drag below needs a real width for its end point.
        waitFor("slider laid out") { slider.width > 0 }
        // Starts at x = 1, just inside the left edge where the thumb is, and releases at the full
        // width.
        drag(slider, 1f, slider.width.toFloat())
    }

    /**
     * Sends DOWN, two MOVEs and UP 50 ms apart, all sharing the same downTime. The first move
     * lands halfway: a drag from 1 to 400 moves to 200.5 and then to 400.
     */
    private fun drag(slider: View, fromX: Float, toX: Float) {
        val t = SystemClock.uptimeMillis()
        val y = slider.height / 2f
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0))
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0))
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, toX, y, 0))
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, toX, y, 0))
    }

    /** The order screen's last section as shown, the list laid out tall enough to show it. */
    private fun footer(screen: OrderActivity): OrderFooterView {
        val list = screen.binding.rvOrder
        // Measuring with unspecified specs and then laying out 1000 by 5000 makes RecyclerView
        // attach rows down to the footer. single() fails if no footer child is attached, or more
        // than one.
        list.measure(0, 0); list.layout(0, 0, 1000, 5000)
        return (0 until list.childCount).map { list.getChildAt(it) }.filterIsInstance<OrderFooterView>().single()
    }

    @Test
    fun historyListsTheOrdersByMonthAndOpensOne() {
        // One redeemed and one active order. The history is expected to hold three adapter items:
        // position 0 must have view type 0, and only positions 1 and 2 are searched for order
        // rows.
        val collected = order("301")
        runBlocking { api.redeemOrder(collected) }
        val active = order("305")
        val list = open("https://app.example/me/orderhistory", OrderListActivity::class.java)
        val rows = list.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvOrders)
        waitFor("history") { rows.adapter!!.itemCount == 3 }
        assertEquals(0, rows.adapter!!.getItemViewType(0))
        // Layout is needed before findViewHolderForAdapterPosition returns holders.
        rows.measure(0, 0); rows.layout(0, 0, 1000, 2000)
        // Picks the one row whose state label reads ACTIVE; single fails if both rows match or
        // neither does.
        val row = (1..2).map { rows.findViewHolderForAdapterPosition(it)!!.itemView }
            .single { it.findViewById<TextView>(R.id.txtState).text == "ACTIVE" }
        row.performClick()
        // The click only records a start, so the intent is checked for the activity class and for
        // the active order id under ORDERID.
        val next = shadowOf(list).nextStartedActivity
        assertEquals(OrderActivity::class.java.name, next.component!!.className)
        assertEquals(active, next.getStringExtra("ORDERID"))
        val screen = Robolectric.buildActivity(OrderActivity::class.java, next).setup().get()
        waitFor("order") { screen.viewModel.order.value?.state == OrderState.ACTIVE }
    }

    @Test
    fun historyShowsAgainWhenARefreshFollowsAnError() {
        order("301")
        // Because of this setting the first history load is expected to fail, which is why the
        // list is awaited as GONE below.
        server.downOnce = "v7/"
        val list = open("https://app.example/me/orderhistory", OrderListActivity::class.java)
        val rows = list.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvOrders)
        waitFor("error shown") { rows.visibility == View.GONE }
        val swipe = list.findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        // Setting isRefreshing does not call the refresh listener, so the spinner is set and the
        // private mListener is invoked by reflection. A rename of that field breaks this step.
        swipe.isRefreshing = true
        (swipe.javaClass.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe)
            as androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // One order plus the row at position 0 gives two items, and the list must be visible
        // again.
        waitFor("history") { rows.adapter!!.itemCount == 2 && rows.visibility == View.VISIBLE }
        assertEquals(View.GONE, list.findViewById<View>(R.id.errorView).visibility)
        // The reload must also stop the spinner and hide the error view.
        assertFalse(swipe.isRefreshing)
    }

    @Test
    fun eachActiveOrderGetsItsOwnUnredeemedCheck() {
        // Two active orders, then the splash is launched with no deep link. Exactly two pending
        // JobScheduler jobs are awaited.
        val ids = setOf(order("301"), order("305"))
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val jobs = RuntimeEnvironment.getApplication().getSystemService(android.app.job.JobScheduler::class.java)
        waitFor("a check for each order") { jobs.allPendingJobs.size == 2 }
        // Each job's ORDER_ID extra must name one of the created orders. Comparing sets ignores
        // the order of the jobs and fails if two jobs share an id.
        assertEquals(ids, jobs.allPendingJobs.map { it.extras.getString("ORDER_ID") }.toSet())
    }

    @Test
    fun slideToCollectRedeemsAtTheStandIn() {
        val id = order("301")
        val screen = openOrder(id)
        slideToCollect(screen)
        waitFor("redeemed at the stand-in") { serverState(id) == OrderState.REDEEMED }
        waitFor("shown collected") { screen.viewModel.order.value?.state == OrderState.REDEEMED }
        // The collected view shows the last four characters of the order id.
        assertEquals(id.takeLast(4), screen.findViewById<TextView>(R.id.bigOrderIdRedeem).text.toString())
    }

    @Test
    fun cancelGivesTheStockBack() {
        // Re-reads itemsAvailable for item 305 from the server on every call.
        fun left() = runBlocking { api.getItem("305", ItemRequest()).itemsAvailable }
        val before = left()
        val id = order("305")
        // One order of one bag must lower the stock by exactly one.
        assertEquals(before - 1, left())
        val screen = openOrder(id)
        // The cancel click opens an AlertDialog, and the test confirms with its positive button.
        footer(screen).findViewById<View>(R.id.btnCancelOrder).performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog)
            .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("stock back") { left() == before }
        waitFor("no longer active") { screen.viewModel.order.value?.state != OrderState.ACTIVE }
        // footer is looked up again rather than reusing the earlier view, and the cancel button
        // must now be hidden.
        assertEquals(View.GONE, footer(screen).findViewById<View>(R.id.btnCancelOrder).visibility)
    }

    @Test
    fun cancelIsRefusedOfflineAndWhenAlreadyCancelled() {
        val id = order("305")
        val screen = openOrder(id)
        val cancel = footer(screen).findViewById<View>(R.id.btnCancelOrder)
        // While offline, the click must show the no-internet toast and open no dialog.
        online(false)
        cancel.performClick()
        assertEquals(screen.getString(R.string.generic_error_unable_to_connect_to_internet_please_try_again_later), ShadowToast.getTextOfLatestToast())
        assertEquals(null, ShadowDialog.getLatestDialog())
        online(true)
        // The order is cancelled directly on the server while the screen still shows it active.
        // The main looper then runs two seconds of simulated time before the second click.
        runBlocking { api.cancelOrder(id, CancelOrderRequest("1")) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        cancel.performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog)
            .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // The server refuses the second cancel; the screen shows the already-cancelled toast and
        // the view model moves to CANCELLED.
        waitFor("refused") { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.order_error_cancel_already_cancelled) }
        waitFor("shown cancelled") { screen.viewModel.order.value?.state == OrderState.CANCELLED }
    }

    @Test
    fun notCollectedReachesTheStandIn() {
        val id = order("305")
        val screen = openOrder(id)
        footer(screen).findViewById<View>(R.id.btnNotCollected).performClick()
        waitFor("marked at the stand-in") { serverState(id) == OrderState.NOT_COLLECTED }
        waitFor("shown") { screen.viewModel.order.value?.state == OrderState.NOT_COLLECTED }
    }

    @Test
    fun ratingAndWouldBuyAgainReachTheStandIn() {
        // The order is redeemed directly, so the rate link opens an order that is already
        // collected.
        val id = order("301")
        runBlocking { api.redeemOrder(id) }
        val screen = open("https://app.example/receipts/rate/$id", OrderActivity::class.java)
        waitFor("collected order") { screen.viewModel.order.value?.state == OrderState.REDEEMED }
        val card = footer(screen).findViewById<View>(R.id.ratingCard)
        assertEquals(View.VISIBLE, card.visibility)
        // Choosing option5 and submitting must store an overall rating of 5 in the server's
        // ratings map under this order.
        card.findViewById<View>(R.id.option5).performClick()
        card.findViewById<View>(R.id.btnSubmit).performClick()
        waitFor("rating at the stand-in") { server.ratings[id]?.overallRating?.value == 5 }
        // received holds the server calls as text lines; the yes answer must appear as this exact
        // line.
        card.findViewById<View>(R.id.btnYes).performClick()
        waitFor("would buy again") { server.received.contains("wouldBuyAgain $id true") }
    }

    @Test
    fun failedRedeemIsRetriedByRedeemWorker() {
        val id = order("301")
        val screen = openOrder(id)
        server.downOnce = "/redeem"
        slideToCollect(screen)
        // With the redeem call failing, the screen is still expected to show REDEEMED before the
        // server has it.
        waitFor("shown collected while the server is down") { screen.viewModel.order.value?.state == OrderState.REDEEMED }
        waitFor("redeemed by the worker") { serverState(id) == OrderState.REDEEMED }
        val work = androidx.work.WorkManager.getInstance(screen)
        // single() fails unless exactly one work item is tagged Redeem, and that item must reach
        // SUCCEEDED.
        waitFor("the worker succeeded") { work.getWorkInfosByTag("Redeem").get().single().state == androidx.work.WorkInfo.State.SUCCEEDED }
    }

    @Test
    fun feedbackSheetSendsRatingAndReview() {
        val screen = openOrder(order("305"))
        val sheet = FeedbackBottomSheetDialog(screen)
        var submitted: Pair<String, String>? = null
        sheet.onSubmit = { rating, review -> submitted = rating to review }
        sheet.show()
        // Submitting with no rating chosen must not call onSubmit.
        sheet.binding.submitButton.performClick()
        assertEquals(null, submitted)
        // Choosing the second rating and typing text makes onSubmit receive TWO paired with that
        // text, and the server line must end with both.
        sheet.binding.ratingTwo.binding.root.performClick()
        sheet.binding.reviewInputText.setText("More bread please")
        sheet.binding.submitButton.performClick()
        assertEquals("TWO" to "More bread please", submitted)
        waitFor("feedback at the stand-in") { server.received.any { it.startsWith("userFeedback") && it.endsWith("TWO More bread please") } }
    }

    @Test
    fun sliderTakesOnlyAFullSlideFromTheThumb() {
        // The order for item 302 is expected to be outside its pickup window: the countdown sheet
        // shows, the collect button stays disabled and swipeEnabled is false.
        val early = openOrder(order("302"))
        waitFor("countdown") { early.findViewById<View>(R.id.orderBottomSheet).visibility == View.VISIBLE }
        assertFalse("pickup not open yet", early.findViewById<Button>(R.id.tapToCollectBtn).isEnabled)
        assertFalse(early.swipeEnabled)

        val id = order("301")
        val screen = openOrder(id)
        waitFor("collect button") { screen.findViewById<Button>(R.id.tapToCollectBtn).isEnabled }
        screen.findViewById<Button>(R.id.tapToCollectBtn).performClick()
        waitFor("slider shown") { screen.findViewById<View>(R.id.orderRedeemer).visibility == View.VISIBLE }
        val slider = screen.findViewById<OrderSwiper>(R.id.slideCollect)
        waitFor("slider laid out") { slider.width > 0 }
        // A DOWN one pixel inside the right edge, far from the thumb, must not be consumed, so
        // dispatchTouchEvent returns false.
        val t = SystemClock.uptimeMillis()
        assertFalse("a touch right of the thumb is refused",
            slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, slider.width - 1f, slider.height / 2f, 0)))
        // Dragging from x = 1 to half the width releases short of the end, and progress must snap
        // back to 0.
        drag(slider, 1f, slider.width / 2f)
        assertEquals("a half slide snaps back", 0, slider.progress)
        // After a second of main-looper time, neither the server nor the view model may have moved
        // the order off ACTIVE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(OrderState.ACTIVE, serverState(id))
        assertTrue(screen.viewModel.order.value?.state == OrderState.ACTIVE)
    }
}
