package com.app.tgtg.activities.locationpicker

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.EventTrackingManager
import app.repository.LocationRepository
import app.repository.UserRepository
import com.app.tgtg.model.remote.mapService.GeoLocation
import com.app.tgtg.model.remote.mapService.request.LocationRequest
import db.LocationManager
import db.LocationPickerConfig
import kotlinx.coroutines.launch

/**
 * The location picker's work: searches places by text at the server and stores the chosen one
 * as the user's location.
 */
class LocationPickerViewModel(
    @Suppress("UNUSED_PARAMETER") locationRepository: LocationRepository,
    private val userRepository: UserRepository,
    private val locationManager: LocationManager,
    @Suppress("UNUSED_PARAMETER") config: LocationPickerConfig,
    @Suppress("UNUSED_PARAMETER") eventTrackingManager: EventTrackingManager,
) : ViewModel() {

    /** The places found for the last search; empty when none matched. */
    val results = MutableLiveData<List<GeoLocation>>()

    /** An error to show, as a string resource id. */
    val error = MutableLiveData<Int?>()

    fun search(query: String) {
        if (query.isBlank()) return
        viewModelScope.launch {
            try {
                results.value = userRepository.apiService.searchLocation(LocationRequest(query.trim())).locations
            } catch (e: Exception) {
                error.value = com.app.tgtg.R.string.location_picker_search_failed
            }
        }
    }

    /** Stores [place] as the user's location. */
    fun choose(place: GeoLocation) {
        locationManager.saveLocation(place.latitude, place.longitude, place.address)
    }
}
