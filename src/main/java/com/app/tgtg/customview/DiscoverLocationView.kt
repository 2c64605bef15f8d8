/*
 * Shows a location header with a city name, a distance and a search-mode icon, and opens a
 * location picker when tapped. The XML attribute picks a LayoutType. That type, together with the
 * experiment flag, decides which of two bindings is inflated, and each public update method
 * repeats the same choice and acts only on a non-null binding. The view is its own LifecycleOwner.
 * Two preference LiveData sources, keyed by the current user, feed the city-name and radius
 * handlers, and they deliver values only while the view is attached.
 */
package com.app.tgtg.customview

import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Observer
import views.BaseLocationView
import app.di.Injection
import app.dialogs.CityNameChangeHandler
import app.dialogs.DiscoverLocationChangeHandler
import app.dialogs.DiscoverLocationClickHandler
import app.dialogs.LocationChangeClickHandler
import app.dialogs.RadiusChangeHandler
import app.settings.AppSettings
import util.DoublePreferenceLiveData
import app.util.ExperimentManager
import util.StringPreferenceLiveData
import formatting.CurrencyFormatter
import styleable.StyleableAttrs
import com.app.tgtg.R
import db.CountryInfo
import databinding.DiscoverLocationViewBinding
import databinding.DiscoverLocationViewNoBgBinding
import android.content.Context
import extensions.setOnSafeClickListener

class DiscoverLocationView(context: Context, attrs: AttributeSet?) :
    BaseLocationView(
        context,
        attrs,
        0,
        0
    ), LifecycleOwner {
    lateinit var experimentManager: ExperimentManager
    /**
     * This must stay above the second init block: Kotlin runs initializers in declaration order,
     * and that block reads experimentManager, which throws if it has not been injected yet.
     */
    init { Injection.injectView(this) }
    private var layoutType = LayoutType.TOP_LEVEL_WITH_BACKGROUND

    /**
     * Only one of these two is inflated, or neither when attrs is null, in which case every update
     * method below silently does nothing.
     */
    private var binding: DiscoverLocationViewBinding? = null
    private var bindingNoBg: DiscoverLocationViewNoBgBinding? = null

    var onChangeLocation: (() -> Unit)? = null

    /**
     * The registry starts in INITIALIZED, so the observers registered in init get nothing until
     * onAttachedToWindow moves it to RESUMED.
     */
    override val lifecycle: LifecycleRegistry = LifecycleRegistry(this)

    public override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        lifecycle.currentState = Lifecycle.State.RESUMED
    }

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // At CREATED the observers stay registered but get nothing until the view is attached again.
        lifecycle.currentState = Lifecycle.State.CREATED
    }

    init {
        if (attrs != null) {
            val arr = context.obtainStyledAttributes(attrs, StyleableAttrs.DISCOVER_LOCATION_VIEW, 0, 0)
            // The attribute's int indexes the enum by ordinal: 0, which is also the default when
            // the attribute is absent, gives TOP_LEVEL_WITH_BACKGROUND, and 1 gives
            // CARD_WITH_BACKGROUND; any other value throws.
            layoutType = LayoutType.values()[arr.getInt(0, 0)]
            arr.recycle()

            when (layoutType) {
                LayoutType.TOP_LEVEL_WITH_BACKGROUND -> {
                    bindingNoBg = DiscoverLocationViewNoBgBinding.inflate(LayoutInflater.from(context), this, true)
                }

                LayoutType.CARD_WITH_BACKGROUND -> {
                    // The flag is read again by each update method, so it must give the same
                    // answer for the life of the view, or those methods would look at a binding
                    // that was never inflated.
                    if (experimentManager.isEnabled()) {
                        bindingNoBg = DiscoverLocationViewNoBgBinding.inflate(LayoutInflater.from(context), this, true)
                    } else {
                        binding = DiscoverLocationViewBinding.inflate(LayoutInflater.from(context), this, true)
                    }
                }
            }
            // The click handler follows the same case split: the top-level layout gets
            // DiscoverLocationClickHandler, and the card gets DiscoverLocationChangeHandler or
            // LocationChangeClickHandler depending on the flag.
            when (layoutType) {
                LayoutType.TOP_LEVEL_WITH_BACKGROUND -> {
                    bindingNoBg?.let {
                        setOnSafeClickListener(
                            it.discoverLocationPicker,
                            DiscoverLocationClickHandler(this@DiscoverLocationView)
                        )
                    }
                }

                LayoutType.CARD_WITH_BACKGROUND -> {
                    if (experimentManager.isEnabled()) {
                        bindingNoBg?.let {
                            setOnSafeClickListener(
                                it.discoverLocationPicker,
                                DiscoverLocationChangeHandler(this@DiscoverLocationView)
                            )
                        }
                    } else {
                        binding?.let {
                            setOnSafeClickListener(
                                it.discoverLocationPicker,
                                LocationChangeClickHandler(this@DiscoverLocationView)
                            )
                        }
                    }
                }
            }

            // This falls back to the your-location string when the preference is unset; the key is
            // built from the user current at this moment, so a later user change does not re-key
            // this observer.
            StringPreferenceLiveData(
                AppSettings.usersettings,
                yourLocationKey,
                resources.getString(R.string.location_picker_your_location)
            ).observe(this@DiscoverLocationView, Observer(CityNameChangeHandler(this)))

            // The radius is stored as a Long that holds the Double's bits, so the default passes
            // 0.0 in that encoding.
            DoublePreferenceLiveData(AppSettings.usersettings, customRadiusKey, 0.0.toBits())
                .observe(this@DiscoverLocationView, Observer(RadiusChangeHandler(this)))
        }
    }

    fun setLocationIcon(icon: Int) {
        when (layoutType) {
            LayoutType.TOP_LEVEL_WITH_BACKGROUND -> {
                bindingNoBg?.let {
                    it.iconView.background = ContextCompat.getDrawable(
                        context,
                        icon
                    )
                }
            }

            LayoutType.CARD_WITH_BACKGROUND -> {
                // here we check if experiment is enabled then use noBackground binding
                if (experimentManager.isEnabled()) {
                    bindingNoBg?.let {
                        it.iconView.background = ContextCompat.getDrawable(
                            context,
                            icon
                        )
                    }
                } else {
                    binding?.let {
                        it.iconView.background = ContextCompat.getDrawable(
                            context,
                            icon
                        )
                    }
                }
            }
        }
    }

    /**
     * This reads the saved city and distance straight from settings and pushes them through the
     * same update methods the observers use.
     */
    fun refreshLocation() {
        val usersettings = AppSettings.usersettings
        // the current user id is loaded lazily from the settings
        if (AppSettings.currentUserId == null) {
            AppSettings.currentUserId = AppSettings.settings.getString("currentUserId", null)
        }
        // An empty stored name makes updateLocation show a fallback string instead of a blank
        // label.
        updateLocationText(usersettings.getString("${AppSettings.currentUserId}_yourlocation", "")!!)
        updateDistanceText(AppSettings.getSavedDistance())
    }

    fun updateDistanceText(distance: Double) {
        when (layoutType) {
            LayoutType.TOP_LEVEL_WITH_BACKGROUND -> {
                bindingNoBg?.let {
                    showDistance(it.distanceText, distance)
                }
            }

            LayoutType.CARD_WITH_BACKGROUND -> {
                // here we check if experiment is enabled then use noBackground binding
                if (experimentManager.isEnabled()) {
                    bindingNoBg?.let {
                        showDistance(it.distanceText, distance)
                    }
                } else {
                    binding?.let {
                        showDistance(it.distanceText, distance)
                    }
                }
            }
        }
    }

    /**
     * The distance goes through formatDistance, so 0.0 shows the default distance rather than
     * zero.
     */
    private fun showDistance(distanceText: TextView, distance: Double) {
        distanceText.visibility = View.VISIBLE
        distanceText.text = String.format(
            context.getString(R.string.location_picker_distance_toolbar),
            formatDistance(
                distance
            )
        )
    }

    fun updateLocationText(cityName: String) {
        when (layoutType) {
            LayoutType.TOP_LEVEL_WITH_BACKGROUND -> {
                bindingNoBg?.let {
                    updateLocation(
                        cityName,
                        it.locationText,
                        it.discoverLocationPicker
                    )
                }
            }

            LayoutType.CARD_WITH_BACKGROUND -> {
                // here we check if experiment is enabled then use noBackground binding
                if (experimentManager.isEnabled()) {
                    bindingNoBg?.let {
                        updateLocation(
                            cityName,
                            it.locationText,
                            it.discoverLocationPicker
                        )
                    }
                } else {
                    binding?.let {
                        updateLocation(
                            cityName,
                            it.locationText,
                            it.discoverLocationPicker
                        )
                    }
                }
            }
        }
    }

    private fun updateLocation(cityName: String, locationText: TextView, discoverLocationPicker: View) {
        // Any search mode other than the three strings below leaves the label, the picker and the
        // icon unchanged.
        when (AppSettings.getSearchMode()) {
            "Selected location" -> {
                discoverLocationPicker.visibility = View.VISIBLE
                locationText.text =
                    if (!cityName.isNullOrEmpty()) cityName else resources.getString(R.string.location_picker_chosen_location)
                // setLocationIcon resolves the binding again on its own, with the same layout and
                // flag checks, so the icon lands in the same binding as the text.
                setLocationIcon(R.drawable.system_icon_map_marker)
            }

            "Your location" -> {
                discoverLocationPicker.visibility = View.VISIBLE
                locationText.text = if (!cityName.isNullOrEmpty())
                    cityName
                else
                    resources.getString(R.string.location_picker_your_location)
                setLocationIcon(R.drawable.system_icon_gps_arrow)
            }

            "No selected location" -> {
                // Besides hiding the picker, this clears the stored location through
                // saveYourLocation; locationText keeps whatever it showed before.
                discoverLocationPicker.visibility = View.GONE
                AppSettings.saveYourLocation(null)
            }
        }
    }

    /** The look of the view, in the order of the XML attribute's values. */
    enum class LayoutType {
        TOP_LEVEL_WITH_BACKGROUND,
        CARD_WITH_BACKGROUND
    }

    companion object {
        /**
         * The keys are made on each read from the user current at that moment.
         */
        private val yourLocationKey get() = "${CountryInfo.currentUser().userId}_yourlocation"
        /**
         * Unlike yourLocationKey this key is public, so code outside this class can use the same
         * per-user radius preference.
         */
        val customRadiusKey get() = "${CountryInfo.currentUser().userId}_customSelectedRadiusLong"

        /**
         * For example, 0.0 in a non-metric setting becomes 10.0 before conversion and formatting,
         * while a nonzero distance such as 3.5 is converted and formatted as it is.
         */
        fun formatDistance(distance: Double): String {
            return CurrencyFormatter.formatDistance(
                CurrencyFormatter.convertDistance(
                    if (distance == 0.0) {
                        // A distance of 0.0 is replaced before conversion:
                        // CurrencyFormatter.convertDistance(5.0) for metric, otherwise 10.0.
                        if (CurrencyFormatter.usesMetric()) CurrencyFormatter.convertDistance(5.0) else 10.0
                    } else {
                        distance
                    }
                )
            )
        }
    }
}
