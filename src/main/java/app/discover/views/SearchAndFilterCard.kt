package app.discover.views

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.app.tgtg.R
import com.app.tgtg.activities.locationpicker.LocationPickerActivity
import com.app.tgtg.customview.DiscoverLocationView

/**
 * The first row of the discover list: the location the list is for, and the search field with
 * its filter button (R.id.searchView). A tap on the location opens the location picker after
 * [onLocationChange] ran.
 */
class SearchAndFilterCard(context: Context) : FrameLayout(context) {

    val locationView: DiscoverLocationView

    /** Runs before the location picker opens. */
    var onLocationChange: (() -> Unit)? = null

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        LayoutInflater.from(context).inflate(R.layout.discover_search_card, this, true)
        locationView = findViewById(R.id.locationView)
        locationView.onChangeLocation = {
            onLocationChange?.invoke()
            context.startActivity(Intent(context, LocationPickerActivity::class.java))
        }
    }
}
