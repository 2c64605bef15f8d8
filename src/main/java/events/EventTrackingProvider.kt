package events

import app.analytics.EventTrackingManager
import modules.CoreModule
import tracking.TrackingModule

/** Provides the event tracking to the activities and fragments the DI injects. */
object EventTrackingProvider {
    @JvmStatic
    fun create(module: CoreModule): EventTrackingManager = TrackingModule.provideTracking(module)
}
