/*
 * Drives the Discover tab end to end under Robolectric against the StandInApiServer: feed buckets,
 * search and its fallbacks, filters, favourites, item-screen results, the onboarding tour, banner
 * padding, the location label and several view-model rules. Before each test, login() points the
 * app at the server, saves a consent answer, signs in, saves a location and goes online. Each test
 * then calls start(), which launches SplashActivity, waits for the intent it sends to MainActivity
 * and builds that activity, keeping its controller in mainScreen for later pause and resume. The
 * helpers block through StandInSession.waitFor until a condition holds.
 */
package app.discover

import support.StandInSession
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import api.AuthService
import app.discover.adapter.BucketItem
import app.discover.search.MaxDistanceItem
import app.discover.views.SearchAndFilterCard
import app.onboarding.TooltipPopup
import app.filters.FiltersBottomSheet
import app.settings.AppSettings
import app.util.MainTab
import com.app.tgtg.MainApplication
import com.app.tgtg.R
import com.app.tgtg.activities.itemview.ItemViewActivity
import com.app.tgtg.activities.login.SplashActivity
import com.app.tgtg.activities.main.MainActivity
import com.app.tgtg.activities.main.fragments.favorites.FavoritesFragment
import com.app.tgtg.activities.main.fragments.manufacturers.FragmentManufacturerViewModel
import com.app.tgtg.activities.tabdiscover.DiscoverViewModel
import com.app.tgtg.customview.DiscoverLocationView
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.model.remote.item.response.ItemState
import com.app.tgtg.model.remote.item.requests.ListItemRequest
import db.CountryInfo
import db.LocationManager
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
import searchitems.SearchItemWrapper
import stubs.api.StandInApiServer
import tabs.TabFragment

@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class DiscoverTest {
    private val server = StandInApiServer().start()
    /**
     * Set by start() and used by tests that pause and resume the main screen; because it is
     * lateinit, reading it before start() throws.
     */
    private lateinit var mainScreen: org.robolectric.android.controller.ActivityController<MainActivity>

    @Before
    fun login() {
        val app = RuntimeEnvironment.getApplication()
        StandInSession.pointAppAt(server)
        // consent answered before this start: only the necessary tracking
        AppSettings.saveTrackingSettings(TrackingConsentState(false, true, false, 0, 0))
        // Runs after pointAppAt, so the sign-in through a fresh AuthService client goes to this
        // test's server.
        StandInSession.logIn(server, AuthService().apiService)
        LocationManager.getInstance(app).saveLocation(55.6761, 12.5683, "City Hall Square")
        StandInSession.setOnline()
    }

    @After
    fun stop() = server.stop()

    private fun waitFor(what: String, condition: () -> Boolean) = StandInSession.waitFor(what, condition = condition)

    /** The app's start: the launcher screen routes the signed-in user to the main screen. */
    private fun start(): MainActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var next: Intent? = null
        // The also block captures the started intent into next, and the condition holds once
        // SplashActivity has started any activity.
        waitFor("main screen") { shadowOf(splash).nextStartedActivity?.also { next = it } != null }
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
        // The main screen is built from the splash's own intent, so any extras it carries reach
        // MainActivity.
        mainScreen = Robolectric.buildActivity(MainActivity::class.java, next).setup()
        return mainScreen.get()
    }

    /**
     * Each tab lives in a TabFragment tagged with the tab's name, and content is the fragment it
     * hosts; a tab not yet created fails the cast or the !!.
     */
    private fun MainActivity.tab(tab: MainTab) =
        (supportFragmentManager.findFragmentByTag(tab.name) as TabFragment).content!!

    /**
     * Only BucketItem rows count as buckets, and other adapter rows are ignored.
     */
    private fun DiscoverFragment.buckets() = discoverAdapter.items.filterIsInstance<BucketItem>()

    /**
     * Returns the same fragment so that a test can chain calls after waiting for at least one
     * bucket.
     */
    private fun DiscoverFragment.feed(): DiscoverFragment {
        waitFor("buckets") { buckets().isNotEmpty() }
        return this
    }

    /**
     * Casts each entry to Item, so a list holding anything else throws ClassCastException.
     */
    private fun names(items: List<Any>) = items.map { (it as Item).displayName }

    /**
     * shown decides when the search counts as finished: the default waits for at least one item
     * row, while a search expected to find nothing passes its own check.
     */
    private fun DiscoverFragment.search(
        text: String,
        shown: (SearchFragment) -> Boolean = { it.searchAdapter.adapterItems.any { row -> row is SearchItemWrapper } },
    ): SearchFragment {
        // leaving a search reloads the feed; the search card is back once the buckets are
        waitFor("search card") { buckets().isNotEmpty() && binding!!.bucketListRecyclerView.children.any { it is SearchAndFilterCard } }
        // The text is set first and then submitted with the IME search action, as the keyboard's
        // search key would do.
        searchAndFilterView.binding.searchText.setText(text)
        searchAndFilterView.binding.searchText.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        var search: SearchFragment? = null
        waitFor("results") {
            // The search screen is a child fragment tagged FRAGMENT_SEARCH, and it is looked up
            // again on every poll because it appears only after the action.
            search = childFragmentManager.findFragmentByTag("FRAGMENT_SEARCH") as SearchFragment?
            search?.let(shown) == true
        }
        return search!!
    }

    private fun SearchFragment.results() =
        searchAdapter.adapterItems.filterIsInstance<SearchItemWrapper>().map { it.item!!.displayName }

    /**
     * A row's view exists only once the RecyclerView has laid out that position, so this waits for
     * a view holder before returning its view.
     */
    private fun RecyclerView.rowAt(position: Int): View {
        waitFor("row $position") { findViewHolderForAdapterPosition(position) != null }
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun feedListsTheBucketsNearTheUsersLocation() {
        val discover = start().tab(MainTab.DISCOVER) as DiscoverFragment
        discover.feed()
        // first throws if no bucket has the NearBy filler type.
        val nearby = discover.buckets().first { it.bucket.fillerType == "NearBy" }.bucket
        // within the 5 km default radius, in stock, nearest first
        assertEquals(listOf("Corner Bakery - Bread and pastries", "Harbour Sushi - Sushi box"), names(nearby.items))
        // Titles come in feed order, with Nearby before Your favourites.
        assertEquals(listOf("Nearby", "Your favourites"), discover.buckets().map { it.bucket.title })
        val list = discover.binding!!.bucketListRecyclerView
        // The location view sits in the first row of the list, and its label is filled in later,
        // so the next line waits for it.
        val location = list.rowAt(0).findViewById<DiscoverLocationView>(R.id.locationView)
        waitFor("city name") { location.findViewById<TextView>(R.id.locationText).text.toString() == "City Hall Square" }
        // A hidden progress bar shows that the load has finished.
        assertEquals(View.GONE, discover.binding!!.loadingProgressBar.visibility)
    }

    @Test
    fun searchForAWordListsTheMatchingItems() {
        val discover = (start().tab(MainTab.DISCOVER) as DiscoverFragment).feed()
        val search = discover.search("sushi")
        // While the search fragment is shown, searchActive is true, and pressing back below turns
        // it off.
        assertTrue(discover.searchActive)
        assertEquals(listOf("Harbour Sushi - Sushi box"), search.results())
        // A fresh search is sorted by relevance.
        assertEquals(discover.getString(R.string.sort_by_relevance), search.binding!!.tvSortType.text.toString())
        discover.requireActivity().onBackPressedDispatcher.onBackPressed()
        assertFalse(discover.searchActive)
    }

    @Test
    fun searchFallsBackToFartherItemsThenToLeavingTheSearch() {
        val discover = (start().tab(MainTab.DISCOVER) as DiscoverFragment).feed()
        // found only beyond the radius: the items up to 30 km away, under a max-distance row
        val search = discover.search("sandwiches")
        // The max-distance marker is the first adapter row, ahead of the results.
        assertTrue(search.searchAdapter.adapterItems.first() is MaxDistanceItem)
        assertEquals(listOf("Airport Cafe - Sandwiches"), search.results())
        discover.requireActivity().onBackPressedDispatcher.onBackPressed()
        // found nowhere: the list gives way to the error that offers to leave the search
        discover.search("caviar") { it.binding!!.errorView.visibility == View.VISIBLE }
        // The custom check waited for the error view instead of item rows, because a search that
        // finds nothing shows none; the item list is hidden.
        assertEquals(View.GONE, search.binding!!.rvListItems.visibility)
    }

    @Test
    fun aFilterNarrowsTheFeedAndIsSaved() {
        val main = start()
        val discover = (main.tab(MainTab.DISCOVER) as DiscoverFragment).feed()
        // searchAndFilterView throws until the card is bound, so runCatching turns reading it into
        // a readiness check.
        waitFor("search card") { runCatching { discover.searchAndFilterView }.isSuccess }
        discover.searchAndFilterView.binding.filterButton.performClick()
        var sheet: FiltersBottomSheet? = null
        waitFor("filters sheet") {
            // The sheet is found through the parent fragment manager under this tag, and its view
            // exists only after the dialog fragment has been created.
            sheet = discover.parentFragmentManager.findFragmentByTag("FiltersBottomSheetFragment") as FiltersBottomSheet?
            sheet?.view != null
        }
        // Selecting meals and applying narrows the NearBy bucket to the one meal item and stores
        // MEAL in the saved filter.
        sheet!!.requireView().findViewById<View>(R.id.categoryMeals).performClick()
        sheet!!.requireView().findViewById<View>(R.id.applyButton).performClick()
        waitFor("narrowed feed") {
            discover.buckets().firstOrNull { it.bucket.fillerType == "NearBy" }?.bucket?.items?.let(::names) ==
                listOf("Harbour Sushi - Sushi box")
        }
        assertEquals(listOf("MEAL"), AppSettings.loadFilter().categories)
    }

    @Test
    fun aFavouriteReachesTheServerAndTheFavouritesTab() {
        val main = start()
        val discover = (main.tab(MainTab.DISCOVER) as DiscoverFragment).feed()
        val list = discover.binding!!.bucketListRecyclerView
        // The NearBy bucket's adapter position is also its row position in the outer list.
        val nearbyRow = discover.discoverAdapter.items.indexOfFirst { it is BucketItem && it.bucket.fillerType == "NearBy" }
        val cards = list.rowAt(nearbyRow).findViewById<RecyclerView>(R.id.itemList)
        // Taps the favourite icon on the first card of the NearBy bucket, which is Corner Bakery,
        // the nearest item.
        cards.rowAt(0).findViewById<View>(R.id.favoriteIcon).performClick()
        waitFor("favourites bucket") {
            discover.buckets().firstOrNull { it.bucket.fillerType == "Favorites" }?.bucket?.items?.let(::names) ==
                listOf("Corner Bakery - Bread and pastries")
        }
        // selectTab creates the favourites fragment that tab() then looks up.
        main.selectTab(MainTab.FAVORITES)
        val favorites = main.tab(MainTab.FAVORITES) as FavoritesFragment
        val favoritesList = favorites.requireView().findViewById<RecyclerView>(R.id.favoritesList)
        waitFor("favourites tab") { favoritesList.adapter!!.itemCount == 1 }
        favoritesList.rowAt(0).findViewById<View>(R.id.favoriteIcon).performClick()
        waitFor("removed") { favoritesList.adapter!!.itemCount == 0 }
        assertEquals(View.VISIBLE, favorites.requireView().findViewById<View>(R.id.emptyText).visibility)
        // A fresh AuthService client asks the server directly, so the test checks that the removal
        // was sent and not only shown.
        val api = AuthService().apiService
        waitFor("removed at the stand-in") {
            runBlocking { api.listItems(ListItemRequest(favoritesOnly = true)).items.isEmpty() }
        }
    }

    @Test
    fun itemScreenResultsReachTheSearchAndTheFeed() {
        val main = start()
        val discover = (main.tab(MainTab.DISCOVER) as DiscoverFragment).feed()
        val search = discover.search("bakery")
        search.binding!!.rvListItems.rowAt(0).performClick()
        // Each call to nextStartedActivityForResult takes one entry; the sequence skips entries
        // that target MainActivity and stops at the first other one, and first throws if none is
        // left.
        val opened = generateSequence { shadowOf(main).nextStartedActivityForResult }
            .first { it.intent.component!!.className != MainActivity::class.java.name }
        assertEquals(ItemViewActivity::class.java.name, opened.intent.component!!.className)
        // The results below are delivered against this same intent and request code.
        assertEquals(701, opened.requestCode)
        val itemScreen = Robolectric.buildActivity(ItemViewActivity::class.java, opened.intent).setup().get()
        waitFor("item") { itemScreen.viewModel.item.value != null }
        itemScreen.binding.favoriteIcon.performClick()
        // Hands the item screen's result code and intent back to MainActivity as if that screen
        // had finished, so the search updates the favourite flag of the matching item.
        shadowOf(main).receiveResult(opened.intent, shadowOf(itemScreen).resultCode, shadowOf(itemScreen).resultIntent)
        assertTrue(search.searchAdapter.adapterItems.filterIsInstance<SearchItemWrapper>().single().item!!.favorite)
        // a change to an item that the search does not list changes nothing
        shadowOf(main).receiveResult(opened.intent, Activity.RESULT_OK,
            Intent().putExtra("favorite_changed", true).putExtra("itemId", "999").putExtra("favorite", false))
        // The item is still marked as a favourite after the result for id 999.
        assertTrue(search.searchAdapter.adapterItems.filterIsInstance<SearchItemWrapper>().single().item!!.favorite)
        // A refresh result empties the feed's buckets at once, and the reload waits for the next
        // resume.
        shadowOf(main).receiveResult(opened.intent, Activity.RESULT_OK, Intent().putExtra("refresh", true))
        assertTrue(discover.buckets().isEmpty())
        // Pausing and resuming the main screen reloads the feed, which feed() waits for.
        mainScreen.pause().resume()
        discover.feed()
    }

    @Test
    fun tourPromptLeadsToStepTwoOnTheSearchCard() {
        // the tour was seen more than a week ago, so the feed offers it again
        AppSettings.onboardingStep = DiscoverStep.STEP_FIVE_SEEN
        // The key is prefixed with the current user id, so it must be written after login() has
        // signed in.
        AppSettings.settings.edit().putLong(AppSettings.getCurrentUserId() + "_onboardingTourTimeStamp",
            System.currentTimeMillis() - java.util.concurrent.TimeUnit.DAYS.toMillis(8)).commit()
        // Once the feed has loaded, the latest dialog is the tour offer, and its positive button
        // starts the tour at step one.
        val main = start()
        (main.tab(MainTab.DISCOVER) as DiscoverFragment).feed()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog)
            .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        fun tooltip(step: DiscoverStep): TooltipPopup {
            var popup: TooltipPopup? = null
            waitFor("tooltip $step") {
                // A popup counts only when it is a TooltipPopup for the wanted step and its window
                // has been created.
                popup = (main.popupSeries.currentPopup as? TooltipPopup)?.takeIf { it.step == step && it.tooltipWindow != null }
                popup != null
            }
            return popup!!
        }
        // Pressing Next on step one moves the series to step two.
        tooltip(DiscoverStep.STEP_ONE).tooltipWindow!!.contentView.findViewById<View>(R.id.mainTooltipNext).performClick()
        val two = tooltip(DiscoverStep.STEP_TWO)
        assertTrue(two.anchorView is SearchAndFilterCard)
        assertEquals(main.getString(R.string.main_tour_step_two_title),
            two.tooltipWindow!!.contentView.findViewById<TextView>(R.id.mainTooltipTitle).text.toString())
        // The step reached is saved in AppSettings.onboardingStep.
        assertEquals(DiscoverStep.STEP_TWO, AppSettings.onboardingStep)
    }

    @Test
    fun panicBannerPadsTheFeedOnceAcrossResumes() {
        val discover = (start().tab(MainTab.DISCOVER) as DiscoverFragment).feed()
        val list = discover.binding!!.bucketListRecyclerView
        // The padding before any banner is shown is the baseline.
        val before = list.paddingTop
        fun resume(): Int {
            // The panic message is saved before each resume, so every resume reads it.
            CountryInfo.instance.saveUserSettings(CountryInfo.instance.userSettings().copy(panicMessage = "Closed for the holiday"))
            mainScreen.pause().resume()
            list.requestLayout()
            // Lets posted layout work run for 500 ms of looper time before the padding is read.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500))
            return list.paddingTop
        }
        val shown = resume()
        assertTrue(shown > before)
        // A second resume with the same message keeps the same padding, so the banner's space is
        // added once and not stacked.
        assertEquals(shown, resume())
    }

    @Test
    fun locationLabelFollowsTheSavedPlaceAfterTheCardIsReattached() {
        // Search mode is stored per user, and Your location makes the label show the saved place
        // name.
        AppSettings.usersettings.edit().putString(AppSettings.getCurrentUserId() + "_searchMode", "Your location").commit()
        val discover = (start().tab(MainTab.DISCOVER) as DiscoverFragment).feed()
        waitFor("search card") { discover.binding!!.bucketListRecyclerView.children.any { it is SearchAndFilterCard } }
        val location = discover.searchAndFilterCard.findViewById<DiscoverLocationView>(R.id.locationView)
        // scrolled out of the list and back
        location.onDetachedFromWindow()
        location.onAttachedToWindow()
        AppSettings.saveYourLocation("Harbour Front")
        // Saving a new place updates the label at once, with no wait.
        assertEquals("Harbour Front", location.findViewById<TextView>(R.id.locationText).text.toString())
    }

    @Test
    fun feedRules() {
        val discover = (start().tab(MainTab.DISCOVER) as DiscoverFragment).feed()
        val vm: DiscoverViewModel = discover.discoverViewModel
        // a load younger than five minutes is kept unless forced or reset
        val loaded = vm.discoverState.lastUpdated
        // The sleep means any reload would record a strictly later lastUpdated.
        Thread.sleep(5)
        vm.loadDiscover(false, null, "test")
        assertEquals(false, vm.loadingLiveData.value)
        // Running posted work leaves lastUpdated unchanged, so the non-forced load was skipped.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(loaded, vm.discoverState.lastUpdated)
        // ResetScrollAction resets the feed, so the next non-forced load runs even within five
        // minutes.
        ResetScrollAction(discover).invoke()
        vm.loadDiscover(false, null, "test")
        waitFor("reloaded") { vm.discoverState.lastUpdated > loaded }
        // an unknown row tag maps to the first row; a known one to its stored offset
        assertEquals(0, discover.scrollOffsetOf("Nope"))
        discover.scrollOffsets.clear()
        discover.scrollOffsets += "Nearby" to 120
        assertEquals(120, discover.scrollOffsetOf("Nearby"))
        // delivery: stock is reported only for an item that can still be bought
        val sold = Item(itemsAvailable = 0)
        val gone = Item(itemsAvailable = 2, itemState = ItemState.SALES_ENDED)
        val left = Item(itemsAvailable = 2)
        // Sold-out and sales-ended items both count as unavailable, one item with stock and no end
        // state is enough, and null counts as none.
        assertFalse(FragmentManufacturerViewModel.hasAvailableItems(listOf(sold, gone)))
        assertTrue(FragmentManufacturerViewModel.hasAvailableItems(listOf(sold, left)))
        assertFalse(FragmentManufacturerViewModel.hasAvailableItems(null))
    }
}
