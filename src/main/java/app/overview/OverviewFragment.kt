package app.overview

import app.util.ImpressionHelper
import base.BaseFragment

/** An overview fragment; the DI gives it the impression helper of its lists. */
class OverviewFragment : BaseFragment() {
    lateinit var impressionHelper: ImpressionHelper
}
