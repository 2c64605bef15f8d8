package com.app.tgtg.activities.howdoesitwork

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.UserRepository
import com.app.tgtg.model.remote.mapService.GeoLocation
import com.app.tgtg.model.remote.mapService.request.LocationRequest
import db.LocationManager
import kotlinx.coroutines.launch

/**
 * How it works: knows whether the user has a location yet, and lets a new user find and keep one
 * when the walkthrough ends.
 */
class HowDoesItWorkViewModel(
    private val locationManager: LocationManager,
    private val userRepository: UserRepository,
) : ViewModel() {

    /** The places found for the last search. */
    val places = MutableLiveData<List<GeoLocation>>()

    fun needsLocation(): Boolean = !locationManager.hasLocation()

    /** Searches places for [query]; a failed search finds none. */
    fun search(query: String) {
        viewModelScope.launch {
            places.value = try {
                userRepository.apiService.searchLocation(LocationRequest(query)).locations
            } catch (e: Exception) {
                emptyList()
            }
        }
    }

    /** Keeps [place] as the user's location. */
    fun choose(place: GeoLocation) {
        locationManager.saveLocation(place.latitude, place.longitude, place.address)
    }
}
