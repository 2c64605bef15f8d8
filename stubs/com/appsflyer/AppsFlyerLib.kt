// Stand-in for the AppsFlyer SDK, whose real build needs a licence-check library that is not
// served here, and the maker's key and network: it records what it is sent and sends nothing.
package com.appsflyer

import android.app.Application
import android.content.Context

class AppsFlyerLib private constructor() {
    var devKey: String? = null
        private set
    var started = false
        private set
    val events = mutableListOf<Pair<String, Map<out String?, Any?>?>>()

    fun init(devKey: String, conversionListener: Any?, context: Context): AppsFlyerLib {
        this.devKey = devKey
        return this
    }

    fun start(application: Application) {
        started = true
    }

    fun logEvent(context: Context, eventName: String, eventValues: Map<out String?, Any?>?) {
        synchronized(events) { events += eventName to eventValues }
    }

    companion object {
        private val instance = AppsFlyerLib()

        @JvmStatic
        fun getInstance(): AppsFlyerLib = instance
    }
}
