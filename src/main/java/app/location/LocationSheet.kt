package app.location

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.country.CountryAdapter
import app.ixnelor.listeners.KeyboardButtonListener
import app.ixnelor.listeners.KeyboardLayoutListener
import app.ixnelor.listeners.SheetAnimationAction
import com.app.tgtg.R
import com.app.tgtg.model.remote.mapService.GeoLocation
import com.google.android.material.bottomsheet.BottomSheetBehavior
import db.CountryInfo
import db.SettingsCache
import java.util.Locale

/**
 * A bottom sheet that asks for the user's location: the user picks a country, searches a place in
 * it and uses the place found (the marked location), or uses the device's current location. Its
 * peek height keeps the buttons in view; it rises while the keyboard is open.
 */
class LocationSheet @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val viewCache = HashMap<Int, View?>()

    /** The sheet's behaviour in its CoordinatorLayout; null until attached to one. */
    var bottomSheetBehavior: BottomSheetBehavior<View>? = null

    /** Set when the peek height must follow the buttons again on the next layout pass. */
    var isPeekHeightPending: Boolean = true

    var isKeyboardOpen: Boolean = false

    /** Searches places for the text; the host answers with [showResults]. */
    var onSearch: ((String) -> Unit)? = null

    /** Gets the place the user chose. */
    var onLocationChosen: ((GeoLocation) -> Unit)? = null

    private var markedLocation: GeoLocation? = null

    private val countries = CountryAdapter(
        countries = SettingsCache.instance.getCachedSettings().countries.orEmpty()
            .mapNotNull { it.iso }
            .map { CountryAdapter.Country(it, Locale("", it).displayCountry) },
        selectedIso = CountryInfo.instance.currentUser().countryIso,
        onCountrySelected = { },
    )

    init {
        orientation = VERTICAL
        inflate(context, R.layout.location_sheet, this)
        (findCachedViewById(R.id.rvCountries) as RecyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = countries
        }
        val search = findCachedViewById(R.id.etLocationSearch) as EditText
        search.setOnEditorActionListener { field, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH && field.text.isNotBlank()) {
                onSearch?.invoke(searchText(field.text.toString()))
                true
            } else {
                false
            }
        }
        (findCachedViewById(R.id.btnUseMarkedLocation) as Button).setOnClickListener {
            markedLocation?.let { place -> onLocationChosen?.invoke(place) }
        }
        (findCachedViewById(R.id.tvUseCurrentLocationBtn) as Button).setOnClickListener { useCurrentLocation() }
        viewTreeObserver.addOnGlobalLayoutListener(KeyboardButtonListener(this, 1))
        viewTreeObserver.addOnGlobalLayoutListener(KeyboardLayoutListener(this, 1))
    }

    fun findCachedViewById(id: Int): View? = viewCache.getOrPut(id) { findViewById(id) }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        @Suppress("UNCHECKED_CAST")
        bottomSheetBehavior = (layoutParams as? CoordinatorLayout.LayoutParams)?.behavior as? BottomSheetBehavior<View>
    }

    /** Brings the sheet up at its peek height. */
    fun show() {
        isPeekHeightPending = true
        bottomSheetBehavior?.isHideable = false
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        requestLayout()
    }

    /** Marks the first place found, which the marked-location button then uses. */
    fun showResults(places: List<GeoLocation>) {
        markedLocation = places.firstOrNull()
        val button = findCachedViewById(R.id.btnUseMarkedLocation) as Button
        button.visibility = if (markedLocation == null) View.GONE else View.VISIBLE
        button.text = context.getString(R.string.location_sheet_use_marked, markedLocation?.address.orEmpty())
        if (markedLocation == null) Toast.makeText(context, R.string.location_picker_no_results, Toast.LENGTH_SHORT).show()
        isPeekHeightPending = true
        requestLayout()
    }

    /** Raises the sheet over most of the screen, so the search field stays above the keyboard. */
    fun onKeyboardOpened() {
        SheetAnimationAction(this, (rootView.height * KEYBOARD_SHEET_SHARE).toInt(), 1).accept(null)
    }

    /** Lets the peek height follow the buttons again. */
    fun onKeyboardClosed() {
        isPeekHeightPending = true
        requestLayout()
    }

    /** The search text within the chosen country. */
    private fun searchText(query: String): String {
        val country = countries.countries.firstOrNull { it.getIso() == countries.selectedIso } ?: return query
        return "$query, ${country.name}"
    }

    /** Uses the device's last known location; without the location permission, asks for it first. */
    private fun useCurrentLocation() {
        val permission = Manifest.permission.ACCESS_COARSE_LOCATION
        if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
            (context as? Activity)?.let { ActivityCompat.requestPermissions(it, arrayOf(permission), 0) }
            return
        }
        val locations = context.getSystemService(Context.LOCATION_SERVICE) as android.location.LocationManager
        val last = try {
            locations.getProviders(true).mapNotNull { locations.getLastKnownLocation(it) }.maxByOrNull { it.time }
        } catch (e: SecurityException) {
            null
        }
        if (last == null) {
            Toast.makeText(context, R.string.location_sheet_no_current_location, Toast.LENGTH_SHORT).show()
        } else {
            onLocationChosen?.invoke(GeoLocation(last.latitude, last.longitude))
        }
    }

    companion object {
        /** The share of the screen the sheet takes while the keyboard is open. */
        private const val KEYBOARD_SHEET_SHARE = 0.6
    }
}
