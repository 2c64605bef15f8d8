package db

import app.settings.AppSettings
import model.Filters

/**
 * The user's search filters: the ones in force ([storedFilters], first read from the settings
 * store) and the copy the filter sheet edits ([tempFilters]).
 */
class FiltersRepository {

    private var stored: Filters? = null

    /** The filters in force; the ones kept in the settings store until others are set. */
    var storedFilters: Filters
        get() = stored ?: AppSettings.loadFilter().also { stored = it }
        set(value) {
            stored = value
        }

    /** The copy of the filters the filter sheet edits; null while it edits none. */
    private var tempFilters: Filters? = null

    /** The state of the filters in force. */
    val filterState = FilterState()

    inner class FilterState {
        /** Set when filters were set for a screen about to open, which then keeps them once. */
        var isDirty: Boolean = false

        /** True when any filter is active. */
        fun isAnyActive(): Boolean = storedFilters.hasFilters()
    }

    fun setTempFilters(filters: Filters?) {
        tempFilters = filters
    }
}
