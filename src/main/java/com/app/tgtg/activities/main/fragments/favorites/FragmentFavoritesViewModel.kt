package com.app.tgtg.activities.main.fragments.favorites

import app.analytics.EventTrackingManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import api.ApiService
import com.app.tgtg.model.remote.item.response.Item
import errors.ApiError
import itemlist.ItemWrapper
import app.repository.EventRepository
import app.repository.ItemRepository
import data.Resource

class FragmentFavoritesViewModel(
    val itemRepository: ItemRepository,
    val apiService: ApiService,
    val eventRepository: EventRepository,
    val eventTrackingManager: EventTrackingManager
) : ViewModel() {

    val pageState = MutableLiveData<Resource<List<ItemWrapper<Item>>>>()
    val loadMoreLoading = MutableLiveData<Boolean>().apply { value = false }
    val errorState = MutableLiveData<Resource<ApiError>>()
    val isEmptyHeaderState = MutableLiveData<Boolean>()
    val headerTitle = MutableLiveData<String>()
    /**
     * needsUpdate and errorOccurred both start false.
     */
    var needsUpdate = false
    var errorOccurred = false
    /**
     * 50 items per page over at most 10 pages allows 500 items in total.
     */
    val pageSize = 50
    val maxPage = 10
    /**
     * This starts at 0, before any page has been loaded.
     */
    var currentPage = 0
}
