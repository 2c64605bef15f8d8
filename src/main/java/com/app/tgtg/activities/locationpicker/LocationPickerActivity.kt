/*
 * The search button sends the query text to the view model. Each results emission rebuilds the
 * list and replaces the local places list, so a tapped position maps to the place that row shows.
 * A tap stores the choice, then either goes on to the main screen or returns RESULT_OK and
 * finishes.
 */
package com.app.tgtg.activities.locationpicker

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.Toast
import androidx.activity.viewModels
import base.BaseActivity
import com.app.tgtg.R
import com.app.tgtg.model.remote.mapService.GeoLocation
import utils.ActivityNavigator

/**
 * Lets the user find a place by text and choose it as their location. Started for a result it
 * returns RESULT_OK; started during onboarding ("IS_ONBOARDING") without a caller waiting, it goes
 * on to the main screen.
 */
class LocationPickerActivity : BaseActivity() {

    private val viewModel: LocationPickerViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_location_picker)
        val query = findViewById<EditText>(R.id.locationQuery)
        val list = findViewById<ListView>(R.id.locationResults)
        // Captured by the observer and the click listener; it always holds the results the list
        // last showed.
        var places: List<GeoLocation> = emptyList()

        findViewById<Button>(R.id.locationSearch).setOnClickListener { viewModel.search(query.text.toString()) }
        viewModel.results.observe(this) { found ->
            places = found
            // A place with no address is shown as "latitude, longitude".
            list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, found.map { it.address ?: "${it.latitude}, ${it.longitude}" })
            if (found.isEmpty()) Toast.makeText(this, R.string.location_picker_no_results, Toast.LENGTH_SHORT).show()
        }
        viewModel.error.observe(this) { message -> message?.let { Toast.makeText(this, it, Toast.LENGTH_LONG).show() } }
        list.setOnItemClickListener { _, _, position, _ ->
            viewModel.choose(places[position])
            // The activity only goes on to the main screen when it was not started for a result
            // and the onboarding flag is set; in every other case it returns RESULT_OK.
            if (callingActivity == null && intent.getBooleanExtra("IS_ONBOARDING", false)) {
                ActivityNavigator(this).navigate()
            } else {
                setResult(RESULT_OK)
                finish()
            }
        }
    }
}
