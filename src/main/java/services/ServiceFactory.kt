package services

import app.analytics.EventTrackingManager
import modules.CoreModule
import tracking.TrackingModule

/** Provides the event tracking to the view models. */
object ServiceFactory {
    @JvmStatic
    fun provide(module: CoreModule): EventTrackingManager = TrackingModule.provideTracking(module)
}
