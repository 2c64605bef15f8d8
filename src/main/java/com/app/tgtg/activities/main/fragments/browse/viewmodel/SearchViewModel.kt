package com.app.tgtg.activities.main.fragments.browse.viewmodel

import app.analytics.AnalyticsEvent
import app.analytics.EventTrackingManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.tgtg.model.remote.item.LatLngInfo
import com.app.tgtg.model.remote.item.response.Item
import db.FiltersRepository
import db.LocationManager
import errors.ApiError
import kotlinx.coroutines.launch
import logging.Logger
import app.util.TimeProvider
import app.repository.EventRepository
import app.repository.ItemRepository
import app.repository.UserRepository
import data.Resource
import searchcallbacks.SearchItemCallbacks
import searchitems.SearchItemWrapper
import app.analytics.Impression
import com.app.tgtg.model.remote.item.requests.ListItemRequest
import com.app.tgtg.model.remote.item.requests.Paging
import kotlinx.coroutines.CancellationException

class SearchViewModel(
    val itemRepository: ItemRepository,
    val eventTrackingManager: EventTrackingManager,
    val locationManager: LocationManager,
    val eventRepository: EventRepository,
    val filtersRepository: FiltersRepository,
    val userRepository: UserRepository,
    val timeProvider: TimeProvider
) : ViewModel() {

    companion object {
        /**
         * Each item is wrapped with callbacks bound to the given view model. A null or empty list
         * gives an empty list, never null.
         */
        /** How far suggestions are looked for when nothing matched within the user's radius: 30 km. */
        const val SUGGESTION_RADIUS_KM = 30.0

        /**
         * Loads one page of results for the current filters around the user's location and posts
         * it: [searchResults] first (true when nothing can be listed: the list then is ignored),
         * then the rows on [filters]. An empty first page looks for suggestions up to
         * [SUGGESTION_RADIUS_KM] away and posts them on [suggestions]. A failure goes to
         * [searchError].
         */
        suspend fun fetchTextCoroutine(page: Int, viewModel: SearchViewModel, radius: Double) {
            with(viewModel) {
                loadingState.postValue(true)
                try {
                    val builder = ListItemRequest.Builder()
                        .setLocation(locationManager.currentLocation())
                        .setRadius(radius)
                        .setFilter(filtersRepository.storedFilters)
                        .setPaging(Paging(page - 1, pageSize))
                    userRepository.getUser().userId?.let { builder.setUserId(it) }
                    val items = itemRepository.listItems(builder.build()).items
                    isEndOfList = items.size < pageSize
                    lastUpdateTime = System.currentTimeMillis()
                    if (page == 1 && items.isEmpty()) {
                        val wider = itemRepository.listItems(
                            builder.setRadius(SUGGESTION_RADIUS_KM).setPaging(Paging(0, pageSize)).build()
                        ).items
                        searchResults.postValue(wider.isEmpty())
                        filters.postValue(ArrayList())
                        suggestions.postValue(searchItems(viewModel, wider))
                    } else {
                        searchResults.postValue(false)
                        filters.postValue(searchItems(viewModel, items))
                    }
                    messageBarVisible.postValue(true)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    Logger.d("fetchListItems failed: $e")
                    val apiError = ApiError.Mapper.map(e)
                    searchError.postValue(if (apiError == ApiError.NoConnection) apiError else ApiError.Retryable {})
                } finally {
                    loadingState.postValue(false)
                    searchState.postValue(false)
                }
            }
        }

        fun searchItems(viewModel: SearchViewModel, items: List<Item>?): ArrayList<SearchItemWrapper> {
            return ArrayList<SearchItemWrapper>().apply {
                items?.let {
                    if (it.isNotEmpty()) {
                        for (item in it) {
                            add(
                                SearchItemWrapper(
                                    item,
                                    SearchItemCallbacks(
                                        viewModel
                                    )
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * These are created on first access and hold no value until one is posted, unlike the Boolean
     * states below, which start as false.
     */
    val storeItemState by lazy { MutableLiveData<Any>() }
    val selectPageState by lazy { MutableLiveData<Any>() }
    val filterState by lazy { MutableLiveData<Any>() }
    val clearFiltersState by lazy { MutableLiveData<Any>() }
    val searchButtonState by lazy { MutableLiveData<Any>() }

    val searchState = MutableLiveData<Boolean>().apply {
        value = false
    }

    val rearrangeListState = MutableLiveData<Boolean>().apply {
        value = false
    }


    val incompleteProfileItemsState = MutableLiveData<Resource<ApiError>>()

    val loading = MutableLiveData<Resource<Boolean>>()
    val error = MutableLiveData<Resource<Throwable>>()
    val loadMoreLoading = MutableLiveData<Resource<Boolean>>()
    /**
     * 60000 ms is one minute.
     */
    val loadMoreDelayMillis = 60000

    var currentMapBounds: LatLngInfo? = null
    var pageSize = 0
    var isEndOfList = false
    var hasToLoadMoreItems = false
    var lastUpdateTime = 0L
    val moreItemsState = MutableLiveData<Boolean>().apply {
        value = false
    }

    /** True when the last search can show no list (nothing found, not even farther away). */
    val searchResults = MutableLiveData<Boolean>()

    /** The rows of the page just loaded. */
    val filters = MutableLiveData<ArrayList<out Any>>()

    /** Items farther away than the radius, offered when nothing matched within it. */
    val suggestions = MutableLiveData<ArrayList<out Any>>()

    /** True while a page loads. */
    val loadingState = MutableLiveData<Boolean>()

    /** True once results are shown, so the discover screen's message bar goes. */
    val messageBarVisible = MutableLiveData<Boolean>()

    /** Why the last search failed. */
    val searchError = MutableLiveData<ApiError>()

    /** The analytics tracker, as the sort button names it. */
    val eventTracker: EventTrackingManager get() = eventTrackingManager

    /** Tracks the state of the results shown (see [trackEventResultState]). */
    fun updateState(state: Int) {
        trackEventResultState(state)
    }

    /** Sends an impression of a result row. */
    fun trackImpression(impression: Impression) {
        eventRepository.sendEvent(impression)
    }

    /** Stores [item]'s favourite state, already switched by its row, at the server. */
    fun updateFavorite(item: Item) {
        viewModelScope.launch {
            try {
                itemRepository.updateFavorite(item)
                if (item.favorite) {
                    eventTrackingManager.logEventWithProperty(AnalyticsEvent.ACTION_ADD_TO_FAVORITES, "Source", "Search")
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Logger.d("updateFavorite failed: $e")
            }
        }
    }

    /** The name a results state is tracked with: 1 many results, 2 five or fewer, 4 none. */
    private fun resultStateName(state: Int): String = when (state) {
        1 -> "Results"
        2 -> "Few_Results"
        4 -> "No_Results"
        else -> state.toString()
    }

    /**
     * searchState is posted as true before the fetch starts. The page size is stored on the view
     * model so the launched fetch sees the size asked for in this call.
     */
    fun fetchListItems(radius: Double, page: Int, pageSize: Int) {
        Logger.d("fetchListItems $page")
        searchState.postValue(true)
        this.pageSize = pageSize
        // The fetch runs in viewModelScope, so it is cancelled when the view model is cleared.
        viewModelScope.launch {
            fetchTextCoroutine(page, this@SearchViewModel, radius)
        }
    }

    /**
     * The event reports whether a search text or filters are set, along with the given state
     * named by resultStateName.
     */
    fun trackEventResultState(state: Int) {
        eventTrackingManager.logEvent(
            AnalyticsEvent.SCREEN_RESULTS,
            mapOf(
                "Has_Search" to filtersRepository.storedFilters.hasSearchFilter(),
                "Has_Filter" to filtersRepository.storedFilters.hasFilters(),
                "State" to resultStateName(state)
            )
        )
    }
}
