package tracking

import app.analytics.EventTrackingManager
import modules.CoreModule

/** Provides the app's event tracking. */
object TrackingModule {
    @JvmStatic
    fun provideTracking(module: CoreModule): EventTrackingManager = EventTrackingManager
}
