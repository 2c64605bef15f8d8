// Stand-in for the map renderer's UI settings delegate (renamed nf.e_2): flags kept in memory, as
// the app sets them; nothing is drawn.
package nf

/** The map's UI settings. */
class e_2 {
    var compassEnabled = true
    var mapToolbarEnabled = true
    var rotateGesturesEnabled = true
    var tiltGesturesEnabled = true
    var zoomControlsEnabled = true
    var indoorLevelPickerEnabled = true
    var myLocationButtonEnabled = true
    var allGesturesEnabled = false

    fun A() { compassEnabled = false }
    fun F() { mapToolbarEnabled = false }
    fun H() { rotateGesturesEnabled = false }
    fun K() { tiltGesturesEnabled = false }
    fun N() { zoomControlsEnabled = false }
    fun n() { indoorLevelPickerEnabled = false }
    fun p() { myLocationButtonEnabled = false }
    fun s() { allGesturesEnabled = true }
}
