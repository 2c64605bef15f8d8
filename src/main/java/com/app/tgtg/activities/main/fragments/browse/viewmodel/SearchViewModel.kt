package com.app.tgtg.activities.main.fragments.browse.viewmodel

import app.analytics.AnalyticsEvent
import app.analytics.EventTrackingManager
import androidx.fragment.app.b1_2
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
import providers.ContextProvider
import app.repository.EventRepository
import app.repository.ItemRepository
import repository.UserRepository
import data.Resource
import searchcallbacks.SearchItemCallbacks
import searchitems.SearchItemWrapper

class SearchViewModel(
    val itemRepository: ItemRepository,
    val eventTrackingManager: EventTrackingManager,
    val locationManager: LocationManager,
    val eventRepository: EventRepository,
    val filtersRepository: FiltersRepository,
    val userRepository: UserRepository,
    val contextProvider: ContextProvider
) : ViewModel() {

    companion object {
        /**
         * Each item is wrapped with callbacks bound to the given view model. A null or empty list
         * gives an empty list, never null.
         */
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
     * passed through b1_2.h.
     */
    fun trackEventResultState(state: Int) {
        eventTrackingManager.dispatchEvent(
            AnalyticsEvent.SCREEN_RESULTS,
            mapOf(
                "Has_Search" to filtersRepository.filters.hasSearchFilter(),
                "Has_Filter" to filtersRepository.filters.hasFilters(),
                "State" to b1_2.h(state)
            )
        )
    }
}
