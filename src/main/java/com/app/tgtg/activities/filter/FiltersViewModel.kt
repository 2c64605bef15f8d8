package com.app.tgtg.activities.filter

import app.analytics.EventTrackingManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import data.Resource
import filters.FiltersRepository
import model.Filters
import app.settings.AppSettings as AppSettings2

class FiltersViewModel(
    private val filtersRepository: FiltersRepository,
    private val eventTrackingManager: EventTrackingManager
) : ViewModel() {
    /**
     * Reading value on these Lazy holders creates the MutableLiveData, so restoreFilters and
     * resetFilters create all five. The value is never null, so each call always runs.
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

    private val filterEvents = MutableLiveData<Resource<Unit>>()
    val filterEventsAlias: MutableLiveData<Resource<Unit>> = filterEvents

    /**
     * Stored filters become cleared filters, and the same instance, not a copy, goes to all five
     * holders.
     */
    fun restoreFilters() {
        val oldFilters = filtersRepository.currentFilters
        val restoredFilterDefaultValue = false
        // Cleared filters keep only the preserved value of the current ones
        val restoredFilters = Filters(restoredFilterDefaultValue, preservedValue = oldFilters.preservedValue)

        filtersRepository.storedFilters = restoredFilters
        filterLiveDataOne.value?.l(restoredFilters)
        filterLiveDataTwo.value?.l(restoredFilters)
        filterLiveDataThree.value?.l(restoredFilters)
        filterLiveDataFour.value?.l(restoredFilters)
        filterLiveDataFive.value?.l(restoredFilters)
    }

    companion object {
        /**
         * Lets Java callers use FiltersViewModel.resetFilters without the companion.
         */
        @JvmStatic
        fun resetFilters(viewModel: FiltersViewModel) {
            viewModel.filtersRepository.apply {
                setTempFilters(Filters(false))
                storedFilters = AppSettings2.loadFilter()
                val filters = currentFilters
                viewModel.apply {
                    filterLiveDataOne.value?.l(filters)
                    filterLiveDataTwo.value?.l(filters)
                    filterLiveDataThree.value?.l(filters)
                    filterLiveDataFour.value?.l(filters)
                    filterLiveDataFive.value?.l(filters)
                }
            }
        }
    }
}
