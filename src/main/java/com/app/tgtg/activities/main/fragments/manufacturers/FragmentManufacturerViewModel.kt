/*
 * Loads a user's manufacturer items page by page, but only after a usable device location is
 * found. fetchListItems checks the paging end and awaits the location on background dispatchers.
 * It then calls fetchItems, which requests the page for the user's id and country, copies each
 * item and posts them wrapped on itemsState. Both share loadingMore, loadingState and endReached,
 * and each path resets the loading flags when it finishes. Location and request failures become
 * ApiError values on errorState. After the first page, success or not, the screen is tracked with
 * whether anything can still be bought.
 */
package com.app.tgtg.activities.main.fragments.manufacturers

import app.analytics.AnalyticsEvent
import app.analytics.EventTrackingManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.ApiService
import com.app.tgtg.model.remote.item.LatLngInfo
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.model.remote.item.response.ItemState
import com.app.tgtg.model.remote.manufacturer.request.ManufacturerItemsRequest
import com.app.tgtg.model.remote.manufacturer.response.ManufacturerItemsResponse
import db.LocationManager
import errors.ApiError
import geolocation.LocationException
import itemlist.ItemWrapper
import java.net.UnknownHostException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import manufacturers.PagingManufacturerAdapter
import app.repository.EventRepository
import app.repository.ItemRepository
import app.repository.UserRepository
import data.Resource
import app.settings.AppSettings

class FragmentManufacturerViewModel(
    val itemRepository: ItemRepository,
    val userRepository: UserRepository,
    val locationManager: LocationManager,
    val eventTrackingManager: EventTrackingManager,
    val eventRepository: EventRepository,
    val apiService: ApiService
) : ViewModel() {

    /**
     * Each post replaces the value with the items of the page just fetched only.
     */
    val itemsState = MutableLiveData<Resource<List<ItemWrapper<Item>>>>()
    val loadingState = MutableLiveData<Boolean>()
    val errorState = MutableLiveData<Resource<ApiError>>()
    val titleState = MutableLiveData<String>()
    /**
     * True from the start of fetchListItems until fetchItems ends or the location step fails.
     */
    var loadingMore = false
    val firstPage = 1
    val pageSize = 50
    val maxPage = 10
    /**
     * Starts at 0 and feeds both end checks.
     */
    var currentPage = 0
    var endReached = false

    companion object {
        // Returns true when at least one item can still be bought
        fun hasAvailableItems(items: List<Item>?): Boolean {
            // Null or empty lists have nothing to buy.
            if (items.isNullOrEmpty()) return false
            // Stops at the first match: for a sold-out item followed by an item in another state
            // with 3 left, the second item returns true.
            items.forEach { item ->
                if (
                    item.itemState != ItemState.SOLD_OUT
                    && item.itemState != ItemState.SALES_ENDED
                    && item.itemState != ItemState.INACTIVE_TODAY
                    && item.itemsAvailable > 0
                ) {
                    return true
                }
            }
            return false
        }

        suspend fun fetchItems(
            viewModel: FragmentManufacturerViewModel,
            page: Int,
            adapter: PagingManufacturerAdapter
        ) {
            adapter.loading()
            // Stays empty unless the whole response is processed, so a failed first page is
            // tracked as having no stock.
            var items: List<Item> = emptyList()
            try {
                val itemsRequest = ManufacturerItemsRequest(
                    viewModel.userRepository.getUser().userId,
                    viewModel.userRepository.getUser().countryIso,
                    viewModel.pageSize,
                    page
                )
                // The repository call runs on the IO dispatcher.
                val result: ManufacturerItemsResponse = withContext(Dispatchers.IO) {
                    viewModel.itemRepository.fetchItems(itemsRequest)
                }
                // A missing list is turned into an exception so that it takes the same catch and
                // posts ApiError.Unknown.
                val manufacturerItems = result.manufacturerItems ?: throw NullPointerException()
                // A page of 20 against a pageSize of 50 ends the list; the end also comes once
                // currentPage passes maxPage.
                viewModel.endReached = manufacturerItems.size < viewModel.pageSize || viewModel.currentPage > viewModel.maxPage
                // Each response item is rebuilt as a new Item with the same fields, except that
                // null is passed as its second and seventh constructor arguments.
                val copiedItems = mutableListOf<Item>()
                for (item in manufacturerItems) {
                    copiedItems.add(
                        Item(
                            item.displayName,
                            null,
                            item.distance,
                            item.itemInformation,
                            item.itemsAvailable,
                            item.newItem,
                            null,
                            item.pickupLocation,
                            item.purchaseEnd,
                            item.soldOutAt,
                            item.storeInformation,
                            item.favorite,
                            item.sharingUrl,
                            item.userPurchaseLimit,
                            item.nextSalesWindowPurchaseStart
                        )
                    )
                }
                items = copiedItems
                val wrappedItems = copiedItems.map { ItemWrapper<Item>(it, 1) }
                viewModel.itemsState.postValue(Resource(wrappedItems))
            } catch (e: Exception) {
                // Only an UnknownHostException is reported as NoConnection; every other exception
                // is reported as Unknown.
                val apiError = if (e is UnknownHostException) ApiError.NoConnection else ApiError.Unknown
                viewModel.errorState.postValue(Resource(apiError))
            } finally {
                viewModel.loadingMore = false
                viewModel.loadingState.postValue(false)
                // Screen analytics fire only for the first page, whether it loaded or failed.
                if (page == viewModel.firstPage) {
                    viewModel.trackScreenDelivery(hasAvailableItems(items))
                }
            }

        }
    }

    fun fetchListItems(page: Int, pagingManufacturerAdapter: PagingManufacturerAdapter) {
        loadingMore = true
        // Returns early only once past the first page and the end has been seen. Page 1 is always
        // allowed, so a reload from the top works even after the end was reached.
        if (currentPage > firstPage && endReached) {
            loadingMore = false
            return
        } else {
            loadingState.postValue(true)
            // The whole load runs off the main thread, which is why every LiveData update here
            // uses postValue.
            viewModelScope.launch(Dispatchers.IO) {
                try {
                    val location = locationManager.locationSource()
                    // Waiting for the location runs on the Default dispatcher.
                    val latLngInfo: LatLngInfo? = withContext(Dispatchers.Default) {
                        location.awaitLocation()
                    }

                    // A null location, or exactly 0.0, 0.0, is treated as having no location. The
                    // loading flags are reset, a retry error is posted and no items are fetched.
                    if (latLngInfo != null && latLngInfo != LatLngInfo(0.0, 0.0)) {
                        fetchItems(this@FragmentManufacturerViewModel, page, pagingManufacturerAdapter)
                    } else {
                        loadingMore = false
                        loadingState.postValue(false)
                        errorState.postValue(Resource(ApiError.Retry {}))
                    }
                } catch (error: Throwable) {
                    loadingMore = false
                    loadingState.postValue(false)
                    // Any throwable that is not a LocationException only resets the loading flags;
                    // no error is posted for it.
                    if (error is LocationException) {
                        when {
                            error.disabled -> errorState.postValue(Resource(ApiError.LocationDisabled))
                            // When location is not disabled, the app's search mode setting decides
                            // between NoSelectedLocation and a retry error, compared
                            // case-insensitively.
                            AppSettings.getSearchMode().equals("No selected location", ignoreCase = true) -> {
                                errorState.postValue(Resource(ApiError.NoSelectedLocation))
                            }
                            else -> errorState.postValue(Resource(ApiError.Retry {}))
                        }
                    }
                }
            }
        }

    }

    /**
     * Has_Stock comes from hasAvailableItems. About_Magic_Parcel_Shown is always true.
     */
    fun trackScreenDelivery(hasStock: Boolean) {
        eventTrackingManager.logEvent(
            AnalyticsEvent.SCREEN_DELIVERY,
            mapOf(
                "About_Magic_Parcel_Shown" to true,
                "Has_Stock" to hasStock)
        )
    }
}
