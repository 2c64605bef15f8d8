/*
 * Loads one item for the item detail screen and exposes it, with loading, loaded, favorite and
 * error flags, as LiveData for the screen to observe. loadItem reads item_id from the
 * SavedStateHandle, fetches the item in viewModelScope and publishes it through the companion
 * helper, which also sets the due-soon flags. It then either logs a presented event or, when the
 * item is unavailable, starts a nearby bucket fetch. trackScreenView and trackImpression only read
 * state, so call them after loadItem has published an item; before that, trackScreenView does
 * nothing.
 */
package com.app.tgtg.activities.itemview

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsEvent
import app.analytics.EventTrackingManager
import app.analytics.Impression
import app.analytics.ImpressionType
import app.itemview.handlers.fetchNearByBucket
import app.repository.EventRepository
import app.repository.ItemRepository
import app.repository.UserRepository
import app.util.DateUtils
import app.util.ImpressionHelper
import app.util.ViewUtils
import com.app.tgtg.model.remote.item.response.Item
import db.FiltersRepository
import db.LocationManager
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch

class ItemViewViewModel(
    val itemRepository: ItemRepository,
    val userRepository: UserRepository,
    val analytics: EventTrackingManager,
    val savedStateHandle: SavedStateHandle,
    val locationManager: LocationManager,
    private val eventRepository: EventRepository,
    private val impressionHelper: ImpressionHelper,
    val filtersRepository: FiltersRepository
) : ViewModel() {

    private val _item: MutableLiveData<Item> = MutableLiveData()

    val item: LiveData<Item> = _item

    /**
     * Internal rather than private, so code in the same module can post to it.
     */
    internal val _loading: MutableLiveData<Boolean> = MutableLiveData()

    val loading: LiveData<Boolean> = _loading

    private val _loaded: MutableLiveData<Boolean> = MutableLiveData()

    val loaded: LiveData<Boolean> = _loaded

    internal val _favoriteSaved = MutableLiveData<Boolean>()

    val favoriteSaved: LiveData<Boolean> = _favoriteSaved

    private val _error: MutableLiveData<Boolean> = MutableLiveData()

    val error: LiveData<Boolean> = _error

    /**
     * Plain flags, not LiveData, so observers are not told when they change.
     */
    var itemLoaded = false
    var notDueSoon = false
    var hasBeenShown = false
    var dueSoon = false
    var hasSuggestion = false

    /** Whether the checkout sheet over the item is open. */
    val overlayVisible = MutableLiveData<Boolean>()

    /** Whether the pre-purchase step is still to be shown before the checkout. */
    var showPrePurchase = false
    internal val _items = MutableLiveData<List<Item>>()
    val items: LiveData<List<Item>> = _items

    /**
     * Builds a DETAIL-type impression for the item and the optional filler, then hands it to the
     * event repository.
     */
    fun trackImpression(item: Item, filler: String?) {
        val impression: Impression = impressionHelper.buildImpression(
            item = item,
            type = ImpressionType.DETAIL,
            filler = filler
        )
        eventRepository.sendEvent(impression)
    }

    fun loadItem() {
        val itemId = savedStateHandle.get<String>("item_id")
        // A null or empty id sets error to true, but the launch below still runs and reads the id
        // again.
        if (itemId == null || itemId.isEmpty()) {
            _error.value = true
        }

        // Set before launch, so a coroutine that ends at once still clears it.
        _loading.value = true
        viewModelScope.launch {
            try {
                // Returning here leaves the loading flag at the true set before launch.
                val id = savedStateHandle.get<String>("item_id") ?: return@launch
                // handleItemLoaded publishes the result only when it is non-null; itemLoaded and
                // loaded are set after it either way.
                handleItemLoaded(this@ItemViewViewModel, itemRepository.getItem(id))
                itemLoaded = true
                _loaded.value = true

                if (ViewUtils.isAvailable(item.value!!)) {
                    _loading.value = false

                    //Track the presentation of the Item, only if it's available
                    trackItemPresented(this@ItemViewViewModel, item.value!!)
                } else {
                    // A separate launch, so the bucket fetch runs on its own and the code below
                    // goes on at once, with loading kept true.
                    viewModelScope.launch {
                        fetchNearByBucket()
                    }
                    _loading.value = true
                }

                // Posted to the main looper in both branches, so ItemViewRunnable runs half a
                // second after the load and holds this ViewModel until then.
                Handler(Looper.getMainLooper())
                    .postDelayed(ItemViewRunnable(this@ItemViewViewModel), 500L)
            } catch (e: CancellationException) {
                _loading.value = false
                throw e
            } catch (e: Throwable) {
                // Any other failure, including a null item reaching the !! reads, ends loading;
                // error is true only when a deeplink_id is saved, otherwise false.
                _loading.value = false
                _error.value = savedStateHandle.get<String>("deeplink_id") != null
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun trackScreenView() {
        // Every missing value gets a fixed default, such as UNKNOWN, None, an empty string or
        // none.
        item.value?.let { it ->
            val parameters = HashMap<String, Any>()
            parameters["Available_Stock"] = it.itemsAvailable
            parameters["Packaging_Type"] = it.information.packagingOption.trackingName
            parameters["Item_Category"] = it.information.itemCategory ?: "UNKNOWN"
            parameters["Discover_Bucket"] = savedStateHandle.get<String>("fillerType") ?: "None"
            parameters["Has_Suggestion"] = hasSuggestion

            val openedFrom = savedStateHandle.get<String>("openedFrom")

            parameters["Opened_From"] = openedFrom ?: ""

            val isFromDeeplink = savedStateHandle.get<Boolean>("isFromDeeplink")
            parameters["Opened_From_Deeplink"] = isFromDeeplink ?: false

            val deeplinkParametersMap: HashMap<String, String>? = savedStateHandle.get("deeplinkParametersMap")
            parameters["deeplink_source"] = deeplinkParametersMap?.get("source") ?: "none"

            parameters["deeplink_campaign_id"] = deeplinkParametersMap?.get("campaign_id") ?: "none"

            val intervalStart = it.pickupInterval.intervalStart
            // True only when the pickup start exists and DateUtils does not treat it as a blank
            // date.
            parameters["Future_Item"] = intervalStart != null && !DateUtils.isBlankDate(intervalStart)
            parameters["Item_Id"] = it.information.itemId ?: ""
            parameters["Store_Id"] = it.store.store_id ?: ""
            parameters["Item_Type"] = it.itemTypeForTrackingValue()
            analytics.logEvent(AnalyticsEvent.SCREEN_ITEM, parameters)
        }
    }

    companion object {
        /**
         * A null item changes nothing, so any earlier item value stays in place.
         */
        private fun handleItemLoaded(viewModel: ItemViewViewModel, itemHolder: Item?) {
            itemHolder?.let {
                // Less than an hour left to purchase
                val millisUntil = DateUtils.millisUntil(it.purchaseEnd)
                // The window is 0 to 3600000 ms, both ends excluded. With 1800000 ms left, both
                // flags flip; at 0 or less, or at an hour or more, they keep their values. The
                // flags are set before the item is published, so observers of item already see
                // them.
                if (millisUntil < 3600000L &&
                    DateUtils.millisUntil(it.purchaseEnd) > 0
                ) {
                    viewModel.notDueSoon = false
                    viewModel.dueSoon = true
                }
                viewModel._item.value = itemHolder
            }
        }

        /**
         * Logs only the item type, and loadItem calls it only for available items.
         */
        @Suppress("UNCHECKED_CAST")
        private fun trackItemPresented(viewModel: ItemViewViewModel, currentItem: Item) =
            viewModel.analytics.logEvent(
                AnalyticsEvent.CORE_AVAILABLE_PRODUCT_PRESENTED,
                mapOf(
                    "Item_Type" to currentItem.itemTypeForTrackingValue()
                )
            )
    }
}
