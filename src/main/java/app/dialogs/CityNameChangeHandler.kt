/*
 * Passes each received city name to the location view, which updates the location text it shows.
 */
package app.dialogs

import com.app.tgtg.customview.DiscoverLocationView

class CityNameChangeHandler(val locationView: DiscoverLocationView) : (String) -> Unit {
    override fun invoke(updatedCityName: String) {
        locationView.updateLocationText(updatedCityName)
    }
}
