/*
 * Keeps the user's filters in one place: the repository holds the current Filters, and five lazily
 * created LiveData holders pass every change on to whoever observes them. restoreFilters clears
 * the filters, applyFilters installs and persists a given set, and the companion's resetFilters
 * reloads the persisted set and clears the temporary one. Each of them writes the repository first
 * and then pushes the same object to all five holders.
 */
package com.app.tgtg.activities.filter

import app.analytics.EventTrackingManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import db.FiltersRepository
import model.Filters
import app.settings.AppSettings

class FiltersViewModel(
    val filtersRepository: FiltersRepository,
    private val eventTrackingManager: EventTrackingManager
) : ViewModel() {
    /**
     * Reading .value on a Lazy creates the holder, so any of the update methods below creates all
     * five holders even when nothing observes them yet.
     */
    val filterLiveDataOne: Lazy<MutableLiveData<Filters>> =
        lazy { MutableLiveData<Filters>() }
    val filterLiveDataTwo: Lazy<MutableLiveData<Filters>> =
        lazy { MutableLiveData<Filters>() }
    val filterLiveDataThree: Lazy<MutableLiveData<Filters>> =
        lazy { MutableLiveData<Filters>() }
    val filterLiveDataFour: Lazy<MutableLiveData<Filters>> =
        lazy { MutableLiveData<Filters>() }
    val filterLiveDataFive: Lazy<MutableLiveData<Filters>> =
        lazy { MutableLiveData<Filters>() }

    fun restoreFilters() {
        val oldFilters = filtersRepository.storedFilters
        val restoredFilterDefaultValue = false
        // Cleared filters keep only the preserved value of the current ones
        val restoredFilters = Filters(restoredFilterDefaultValue, preservedValue = oldFilters.preservedValue)

        // The repository is written before the holders, so an observer that reacts to the new
        // value and reads storedFilters sees the same filters.
        filtersRepository.storedFilters = restoredFilters
        filterLiveDataOne.value?.value = restoredFilters
        filterLiveDataTwo.value?.value = restoredFilters
        filterLiveDataThree.value?.value = restoredFilters
        filterLiveDataFour.value?.value = restoredFilters
        filterLiveDataFive.value?.value = restoredFilters
    }

    /**
     * Makes [filters] the user's filters: they are stored, kept in the settings store for the next
     * start (without the search text, which lasts only for the search), and go to all five
     * holders like restored ones.
     */
    fun applyFilters(filters: Filters) {
        filtersRepository.storedFilters = filters
        AppSettings.saveFilter(filters.copy(preservedValue = ""))
        filterLiveDataOne.value.value = filters
        filterLiveDataTwo.value.value = filters
        filterLiveDataThree.value.value = filters
        filterLiveDataFour.value.value = filters
        filterLiveDataFive.value.value = filters
    }

    companion object {
        @JvmStatic
        fun resetFilters(viewModel: FiltersViewModel) {
            viewModel.filtersRepository.apply {
                setTempFilters(Filters(false))
                storedFilters = AppSettings.loadFilter()
                val filters = storedFilters
                viewModel.apply {
                    filterLiveDataOne.value?.value = filters
                    filterLiveDataTwo.value?.value = filters
                    filterLiveDataThree.value?.value = filters
                    filterLiveDataFour.value?.value = filters
                    filterLiveDataFive.value?.value = filters
                }
            }
        }
    }
}
