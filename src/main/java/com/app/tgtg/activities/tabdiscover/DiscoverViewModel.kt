package com.app.tgtg.activities.tabdiscover

import android.os.Build
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsEvent
import app.analytics.EventTrackingManager
import app.analytics.Impression
import app.discover.DiscoverStep
import app.discover.adapter.BucketItem
import app.discover.adapter.SearchCardItem
import app.listeners.FavoritesListener
import app.repository.EventRepository
import app.repository.ItemRepository
import app.repository.UserRepository
import app.settings.AppSettings
import app.util.TimeProvider
import app.util.ViewUtils
import db.FiltersRepository
import db.CountryInfo
import errors.ApiError
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging.Logger
import sections.AdapterItem

/**
 * The discover feed: loads the buckets for the user's location (the item repository knows it),
 * radius and filters from the server and hands them to the list (after the search card), with the
 * loading and error states, the tour step to show, and the impressions of the items shown.
 */
class DiscoverViewModel(
    val itemRepository: ItemRepository,
    val userRepository: UserRepository,
    val session: CountryInfo,
    val analytics: EventTrackingManager,
    val eventRepository: EventRepository,
    val filterRepository: FiltersRepository,
    val timeProvider: TimeProvider,
) : ViewModel() {

    /** When the buckets were last loaded; 0 makes the next load go to the server. */
    class DiscoverState(var lastUpdated: Long = 0L)

    /** Whether the tour's prompt may show: on for consumers, off for business accounts. */
    inner class PromptConfig {
        fun isEnabled(): Boolean = !session.isBusiness
    }

    /** Whether the tour's tooltips can show on this device (their popups need API 24). */
    class DeviceDetectionHelpers {
        fun isSupportedDevice(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
    }

    /** Sends the impressions of the items the list shows. */
    inner class ImpressionTracker {
        fun track(impression: Impression) {
            eventRepository.sendEvent(impression)
        }
    }

    val discoverState = DiscoverState()
    val promptConfig = PromptConfig()
    val deviceDetectionHelpers = DeviceDetectionHelpers()
    val impressionTracker = ImpressionTracker()

    /** Set when the screen was opened from the favourites widget: the list then goes to the favourites. */
    var fromWidget = false

    val fromWidgetLiveData = MutableLiveData<Boolean>()
    val stepLiveData = MutableLiveData<DiscoverStep>()
    val favoriteLiveData = MutableLiveData<String>()
    val searchLiveData = MutableLiveData<Unit>()
    val refreshLiveData = MutableLiveData<Unit>()
    val errorLiveData = MutableLiveData<ApiError>()
    val loadingLiveData = MutableLiveData<Boolean>()
    val messageLiveData = MutableLiveData<String>()
    val bucketsLiveData = MutableLiveData<List<AdapterItem>>()
    val panicLiveData = MutableLiveData<Boolean>()
    val showPromptLiveData = MutableLiveData<Boolean>()

    /** An app event to track, e.g. CORE_APP_READY when the tour ends. */
    val appEventLiveData = MutableLiveData<AnalyticsEvent>()

    private val appEventObserver = Observer<AnalyticsEvent> { event -> event?.let { analytics.logEvent(it) } }

    private var loadJob: Job? = null

    init {
        appEventLiveData.observeForever(appEventObserver)
    }

    override fun onCleared() {
        appEventLiveData.removeObserver(appEventObserver)
        super.onCleared()
    }

    /** True when the prompt was shown after [since] (ms since the epoch; null: at any time). */
    fun isPromptBlocked(since: Long?): Boolean =
        AppSettings.settings.getLong(PROMPT_SHOWN_KEY, 0L) > (since ?: 0L)

    /** Remembers that the prompt was shown, so it is blocked from now on. */
    fun markPromptShown() {
        AppSettings.settings.edit().putLong(PROMPT_SHOWN_KEY, timeProvider.now()).apply()
    }

    /**
     * Loads the buckets when [force] is set or the last load is older than [MAX_AGE_MS]. A forced
     * load first shows the placeholder. [favoritesListener] hears when the favourites were loaded
     * anew; [deviceInfo] goes to the log with the request.
     */
    fun loadDiscover(force: Boolean, favoritesListener: FavoritesListener?, deviceInfo: String) {
        val age = timeProvider.now() - discoverState.lastUpdated
        if (!force && discoverState.lastUpdated != 0L && age < MAX_AGE_MS) return
        if (force) refreshLiveData.value = Unit
        Logger.d("loadDiscover on $deviceInfo")
        load(favoritesListener, showLoading = true)
    }

    /** Loads the buckets again without the placeholder, e.g. after a favourite changed. */
    fun reloadBuckets() {
        load(null, showLoading = false)
    }

    private fun load(favoritesListener: FavoritesListener?, showLoading: Boolean) {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            if (showLoading) loadingLiveData.value = true
            try {
                val buckets = itemRepository.getDiscoverBuckets(
                    ViewUtils.searchRadius(),
                    filterRepository.storedFilters
                ).buckets
                    // Only the favourites bucket shows while empty, so the user learns where they go.
                    .filter { it.items.isNotEmpty() || it.fillerType == FAVORITES }
                discoverState.lastUpdated = timeProvider.now()
                bucketsLiveData.value = listOf<AdapterItem>(SearchCardItem()) + buckets.map { BucketItem(it) }
                favoritesListener?.onFavoritesChanged()
                stepLiveData.value = userRepository.getOnboardingStep()
                if (fromWidget) {
                    buckets.firstOrNull { it.fillerType == FAVORITES }?.title?.let { favoriteLiveData.value = it }
                    fromWidgetLiveData.value = true
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Logger.d("loadDiscover failed: $e")
                errorLiveData.value = ApiError.Mapper.map(e)?.takeIf { it == ApiError.NoConnection }
                    ?: ApiError.Retryable { load(favoritesListener, showLoading = true) }
            } finally {
                if (showLoading) loadingLiveData.value = false
            }
        }
    }

    companion object {
        /** Loads younger than this (5 minutes) are kept when the screen comes back. */
        const val MAX_AGE_MS = 5 * 60 * 1000L

        /** The filler type of the favourites bucket. */
        const val FAVORITES = "Favorites"

        private const val PROMPT_SHOWN_KEY = "discoverPromptShownAt"
    }
}
