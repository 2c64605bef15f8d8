package app.manufacturer

import app.util.ImpressionHelper
import base.BaseFragment

/** A manufacturer fragment; the DI gives it the impression helper of its list. */
class FragmentManufacturer : BaseFragment() {
    lateinit var impressionHelper: ImpressionHelper
}
