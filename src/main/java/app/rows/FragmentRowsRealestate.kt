package app.rows

import app.analytics.EventTrackingManager
import base.BaseFragment

/** A fragment of rows of content; the DI gives it the event tracking. */
class FragmentRowsRealestate : BaseFragment() {
    lateinit var eventTrackingManager: EventTrackingManager
}
