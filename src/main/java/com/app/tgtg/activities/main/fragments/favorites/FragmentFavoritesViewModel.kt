/*
 * Loads the user's favourite items page by page into one growing list and republishes that whole
 * list, wrapped, on pageState after each page or removal. loadNextPage asks the item repository
 * for favourites only and appends each page to the list. refresh clears that list and the paging
 * state before loading again. loadMoreLoading keeps two page loads from overlapping.
 * updateFavorite stores a toggled favourite, drops items that stopped being favourites, and on
 * failure switches the flag back and sets needsUpdate.
 */
package com.app.tgtg.activities.main.fragments.favorites

import app.analytics.AnalyticsEvent
import app.analytics.EventTrackingManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.ApiService
import com.app.tgtg.model.remote.item.response.Item
import errors.ApiError
import itemlist.ItemWrapper
import app.repository.EventRepository
import app.repository.ItemRepository
import data.Resource
import com.app.tgtg.model.remote.item.requests.ListItemRequest
import com.app.tgtg.model.remote.item.requests.Paging
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import logging.Logger

class FragmentFavoritesViewModel(
    val itemRepository: ItemRepository,
    val apiService: ApiService,
    val eventRepository: EventRepository,
    val eventTrackingManager: EventTrackingManager
) : ViewModel() {

    /**
     * Always holds every favourite loaded so far, not just the last page, each wrapped with the
     * value 1.
     */
    val pageState = MutableLiveData<Resource<List<ItemWrapper<Item>>>>()
    val loadMoreLoading = MutableLiveData<Boolean>().apply { value = false }
    val errorState = MutableLiveData<Resource<ApiError>>()
    val isEmptyHeaderState = MutableLiveData<Boolean>()
    val headerTitle = MutableLiveData<String>()
    /**
     * Set when storing a favourite change fails; refresh clears it.
     */
    var needsUpdate = false
    var errorOccurred = false
    /**
     * With maxPage 10 this caps the list at 10 × 50 = 500 favourites.
     */
    val pageSize = 50
    val maxPage = 10
    /**
     * Number of the last page loaded, counted from 1; 0 means nothing is loaded yet.
     */
    var currentPage = 0

    /** True once a page came back shorter than [pageSize]. */
    var endReached = false

    /** The favourites loaded so far, in the order of their pages. */
    private val loaded = mutableListOf<Item>()

    /** Loads the favourites again from the first page. */
    fun refresh() {
        currentPage = 0
        endReached = false
        loaded.clear()
        needsUpdate = false
        loadNextPage()
    }

    /**
     * Loads the next page of favourites, unless the last one was short or [maxPage] pages are
     * loaded; [pageState] then holds all favourites loaded so far.
     */
    fun loadNextPage() {
        // loadMoreLoading also serves as a lock: a call while a page is in flight returns at once,
        // so no page is requested twice or appended out of order. Its value is read and set
        // directly, so this must run on the main thread.
        if (endReached || currentPage >= maxPage || loadMoreLoading.value == true) return
        // currentPage only advances after a success, so a page that failed is requested again on
        // the next call.
        val page = currentPage + 1
        loadMoreLoading.value = true
        viewModelScope.launch {
            try {
                val request = ListItemRequest.Builder()
                    .setFavoritesOnly(true)
                    .setPaging(Paging(page - 1, pageSize))
                    .build()
                val items = itemRepository.listItems(request).items
                currentPage = page
                // A page of 50 leaves more to load, while a page of 37 ends the list.
                endReached = items.size < pageSize
                loaded.addAll(items)
                errorOccurred = false
                isEmptyHeaderState.value = loaded.isEmpty()
                pageState.value = Resource(loaded.map { ItemWrapper(it, 1) })
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Logger.d("favourites page $page failed: $e")
                errorOccurred = true
                errorState.value = Resource(
                    ApiError.Mapper.map(e)?.takeIf { it == ApiError.NoConnection } ?: ApiError.Retryable { refresh() }
                )
            } finally {
                // Runs on success, failure and cancellation, so the lock is always released.
                loadMoreLoading.value = false
            }
        }
    }

    /**
     * Stores [item]'s favourite state, already switched in the list, at the server; an item no
     * longer a favourite leaves the list.
     */
    fun updateFavorite(item: Item) {
        viewModelScope.launch {
            try {
                itemRepository.updateFavorite(item)
                if (item.favorite) {
                    eventTrackingManager.logEventWithProperty(AnalyticsEvent.ACTION_ADD_TO_FAVORITES, "Source", "Favorites")
                } else {
                    // Items are matched by item id, so the entry in loaded is removed even when it
                    // is a different instance from the one passed in.
                    loaded.removeAll { it.information.itemId == item.information.itemId }
                    isEmptyHeaderState.value = loaded.isEmpty()
                    pageState.value = Resource(loaded.map { ItemWrapper(it, 1) })
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Logger.d("updateFavorite failed: $e")
                // Puts back the flag the list had already switched, so the item shows its old
                // state again.
                item.favorite = !item.favorite
                needsUpdate = true
            }
        }
    }
}
