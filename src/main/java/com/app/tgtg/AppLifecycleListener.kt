package com.app.tgtg

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import app.repository.AppStartRepository
import app.repository.EventRepository
import app.repository.UpdateOnForeground
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import logging.Logger

/**
 * Watches the app come to the foreground (its first activity started while none was): each time
 * it does, the startup data (user, settings, active orders and vouchers) is loaded again and the
 * queued tracking events are sent.
 */
class AppLifecycleListener(
    private val context: Context,
    private val appStartRepository: AppStartRepository,
    private val eventRepository: EventRepository,
) : Application.ActivityLifecycleCallbacks {

    private val updateOnForeground = UpdateOnForeground(appStartRepository)
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var startedActivities = 0

    override fun onActivityStarted(activity: Activity) {
        startedActivities++
        if (startedActivities == 1) {
            onForeground()
        }
    }

    override fun onActivityStopped(activity: Activity) {
        if (startedActivities > 0) startedActivities--
    }

    private fun onForeground() {
        scope.launch {
            updateOnForeground()
            try {
                eventRepository.flush()
            } catch (e: Exception) {
                Logger.error("Exception Ignored: ${e.message}")
            }
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

    override fun onActivityResumed(activity: Activity) = Unit

    override fun onActivityPaused(activity: Activity) = Unit

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onActivityDestroyed(activity: Activity) = Unit
}
