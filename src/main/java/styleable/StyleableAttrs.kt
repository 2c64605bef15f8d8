package styleable

import com.app.tgtg.R

/** The XML attribute sets of the app's custom views, as obtainStyledAttributes takes them. */
object StyleableAttrs {

    /** FilterSelectorButtonView: index 0 the icon, index 1 the title. */
    @JvmField
    val filterSelectorButtonView: IntArray = R.styleable.FilterSelectorButtonView

    /** DiscoverLocationView: index 0 the layout type. */
    @JvmField
    val DISCOVER_LOCATION_VIEW: IntArray = R.styleable.DiscoverLocationView
}
