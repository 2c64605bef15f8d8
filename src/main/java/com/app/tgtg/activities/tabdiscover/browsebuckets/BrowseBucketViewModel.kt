package com.app.tgtg.activities.tabdiscover.browsebuckets

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsEvent
import app.analytics.EventTrackingManager
import app.analytics.Impression
import app.repository.EventRepository
import app.repository.ItemRepository
import app.util.ViewUtils
import com.app.tgtg.model.remote.discover.response.DiscoverBucket
import com.app.tgtg.model.remote.item.response.Item
import errors.ApiError
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import logging.Logger

/**
 * One discover bucket in full, as a deep link ("discover/bucket") opens it: the bucket of the
 * "FILLER_TYPE" saved-state key, loaded around the user's location.
 */
class BrowseBucketViewModel(
    val itemRepository: ItemRepository,
    val eventRepository: EventRepository,
    val analytics: EventTrackingManager,
    val savedStateHandle: SavedStateHandle,
) : ViewModel() {

    val bucket = MutableLiveData<DiscoverBucket>()
    val loading = MutableLiveData<Boolean>()
    val error = MutableLiveData<ApiError>()

    /** The filler type of the bucket shown. */
    val fillerType: String get() = savedStateHandle.get<String>(FILLER_TYPE).orEmpty()

    fun loadBucket() {
        viewModelScope.launch {
            loading.value = true
            try {
                bucket.value = itemRepository.getDiscoverBucket(
                    fillerType,
                    ViewUtils.searchRadius(),
                    null
                ).bucket
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Logger.d("loadBucket failed: $e")
                error.value = ApiError.Mapper.map(e)?.takeIf { it == ApiError.NoConnection }
                    ?: ApiError.Retryable { loadBucket() }
            } finally {
                loading.value = false
            }
        }
    }

    /** Stores [item]'s favourite state, already switched on its card, at the server. */
    fun updateFavorite(item: Item) {
        viewModelScope.launch {
            try {
                itemRepository.updateFavorite(item)
                if (item.favorite) {
                    analytics.logEventWithProperty(AnalyticsEvent.ACTION_ADD_TO_FAVORITES, "Source", fillerType)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Logger.d("updateFavorite failed: $e")
            }
        }
    }

    fun trackImpression(impression: Impression) {
        eventRepository.sendEvent(impression)
    }

    companion object {
        /** The saved-state key (the launch intent's extra) of the bucket's filler type. */
        const val FILLER_TYPE = "FILLER_TYPE"
    }
}
