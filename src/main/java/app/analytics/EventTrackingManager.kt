/*
 * Sends analytics events and user identity to Braze, Amplitude, Firebase and AppsFlyer from one
 * singleton, with nearly every call gated by the tracking flags in AppSettings. Each init method
 * stores the application context in appContext, which later Braze, Firebase and AppsFlyer calls
 * read, so one of them must run before anything is logged. initAmplitude must also have run before
 * getAmplitudeClient is used, because it is the only place the two lateinit clients are set.
 * logEvent sends one AnalyticsEvent to each SDK its flags enable, converting extraProps
 * differently for each. Braze external id, country and push opt-in are cached in shared
 * preferences so that unchanged values are not sent again.
 */
package app.analytics

import android.app.Application
import android.content.Context
import android.util.Log
import api.AuthService
import app.settings.AppSettings
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.Server
import com.app.tgtg.model.remote.UserData
import com.app.tgtg.model.remote.UserSettings
import com.appsflyer.AppsFlyerLib
import com.braze.Braze
import com.braze.BrazeActivityLifecycleCallbackListener
import com.braze.enums.NotificationSubscriptionType
import com.braze.models.outgoing.BrazeProperties
import com.braze.support.BrazeLogger
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.firebase.analytics.FirebaseAnalytics
import f7.a_2
import f7.b_2
import f7.g
import f7.n_2
import f7.y_2
import identity.IdentityTracker
import java.math.BigDecimal
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger
import org.json.JSONArray
import org.json.JSONObject
import util.ExceptionFormatter

object EventTrackingManager {

    /******** (***** APPSFLYER *********) ********/

    /**
     * Initializes AppsFlyer SDK
     */
    @JvmStatic
    fun initAppsFlyer(application: Application) {
        // Stored here so that later methods such as logEvent can reach the SDKs without taking a
        // Context argument.
        appContext = application.applicationContext
        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", null, application.applicationContext)
        AppsFlyerLib.getInstance().start(application)
    }


    /******** (***** BRAZE *********) ********/

    /**
     * Initializes Braze SDK
     */
    @JvmStatic
    fun initBraze(application: Application) {
        appContext = application.applicationContext
        // Only error-level messages from the Braze SDK reach the log.
        BrazeLogger.logLevel = Log.ERROR
        // With this listener, Braze opens and closes sessions and manages in-app messages as
        // activities start and stop, so no activity has to call Braze for that itself.
        application.registerActivityLifecycleCallbacks(BrazeActivityLifecycleCallbackListener(sessionHandlingEnabled = true, registerInAppMessageManager = true))
    }


    /******** (***** AMPLITUDE *********) ********/

    lateinit var appContext: Context
    /**
     * Set before any client is built, so a repeated initAmplitude call returns early and does not
     * register a second pair of lifecycle callbacks.
     */
    var initialized: Boolean = false

    /**
     * Only initAmplitude assigns these two fields, and reading either one before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var prodAmplitudeClient: g
    lateinit var testAmplitudeClient: g

    /**
     * The client is chosen again on every call. For example, a server whose production flag is
     * false sends every Amplitude call to the test client. When no server is set, a default
     * Server() is stored as a side effect, and all other readers of AuthService.currentServer will
     * then see it.
     */
    fun getAmplitudeClient(): g {
        // Default server when none is set yet
        if (AuthService.currentServer == null) {
            AuthService.currentServer = Server()
        }
        return if (AuthService.currentServer!!.production) {
            prodAmplitudeClient
        } else {
            testAmplitudeClient
        }
    }

    /**
     * Initializes Amplitude SDK
     */
    fun initAmplitude(application: Application) {
        // appContext is refreshed even on repeat calls, because this line runs before the
        // initialized check.
        appContext = application.applicationContext
        if (initialized) {
            return
        }
        initialized = true
        val prodClient = a_2.a("amplitude_prod").also {
            val applicationContext = application.applicationContext
            synchronized(it) { it.e(applicationContext, "YOUR_AMPLITUDE_PROD_API_KEY") }
            // A foreground-tracking lifecycle callback is registered only when E is false and
            // a("enableForegroundTracking()") returns true. The test client below follows the same
            // rule.
            if (!it.E && it.a("enableForegroundTracking()")) {
                application.registerActivityLifecycleCallbacks(b_2(it))
            }
            it.l = false
            it.u?.a = false
        }

        // Assign
        prodAmplitudeClient = prodClient
        prodClient.m()

        val testClient = a_2.a("amplitude_debug").also {
            it.c(application.applicationContext, "YOUR_AMPLITUDE_DEBUG_API_KEY")
            if (!it.E && it.a("enableForegroundTracking()")) {
                application.registerActivityLifecycleCallbacks(b_2(it))
            }
            it.l = false
            it.u?.a = false
        }

        // Assign
        testAmplitudeClient = testClient
        testClient.m()
    }

    /**
     * Tracks a amplitude event
     *
     * @param eventName        Event name
     * @param eventProperties  Event properties
     */
    fun trackAmplitudeEvent(eventName: String?, eventProperties: JSONObject?) {
        // Because the client is looked up per event, switching servers takes effect from the next
        // event onward.
        val amplitudeClient = getAmplitudeClient()
        // The timestamp is taken at call time, before validation, and is passed explicitly as the
        // event time.
        val timestamp: Long = System.currentTimeMillis()


        // When y_2.c returns true for the name, an error is logged under the tag "f7.g" and the
        // event is dropped without reaching the client.
        if (y_2.c(eventName)) {
            Log.e("f7.g", "Argument eventType cannot be null or blank in logEvent()")
            return
        }

        // When the client's a("logEvent()") check fails, the event is dropped silently.
        if (!amplitudeClient.a("logEvent()")) {
            return
        }
        amplitudeClient.g(eventName, eventProperties, null, null, timestamp)
    }

    /**
     * Sets Amplitude user properties
     */
    fun setAmplitudeUserProperties(properties: Map<String, Any?>) {
        // With tracking disabled, the properties are discarded, not queued for later.
        if (AppSettings.getTrackingSettings().trackingEnabled) {
            val json = JSONObject()
            // JSONObject.put with a null value removes the key instead of storing JSON null. For
            // example, mapOf("Host" to null) produces an empty object.
            for ((key, value) in properties) {
                json.put(key, value)
                Logger.debug("Amplitude User Attribute : $properties ")
            }
            val amplitudeClient = getAmplitudeClient()
            amplitudeClient.n(json)
        }
    }

    /******** (***** BRAZE *********) ********/

    /**
     * Sets Braze advertising id
     * Returns immediately
     */
    fun setBrazeAdvertisingId() {
        // The real advertising id is sent only when both tracking and third-party sharing are
        // enabled. With tracking on but third-party sharing off, the literal "null" is sent with
        // limit-ad-tracking set to true.
        if (AppSettings.getTrackingSettings().trackingEnabled) {
            if (AppSettings.getTrackingSettings().thirdPartyEnabled) {
                // The advertising-id lookup blocks, and the Play services client refuses to run on
                // the main thread, so the work goes to the IO dispatcher. This method returns
                // before the id is sent.
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        val braze = Braze.getInstance(appContext)
                        // Any failure while reading the id falls back to "0", and any failure
                        // while reading the limit flag falls back to true, so Braze still receives
                        // a value.
                        val advertisingId = try {
                            AdvertisingIdClient.getAdvertisingIdInfo(appContext).id
                        } catch (e: Exception) {
                            null
                        } ?: "0"
                        val limitAdTrackingEnabled = try {
                            AdvertisingIdClient.getAdvertisingIdInfo(appContext).isLimitAdTrackingEnabled
                        } catch (e: Exception) {
                            null
                        } ?: true
                        braze.setGoogleAdvertisingId(advertisingId, limitAdTrackingEnabled)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else {
                val braze = Braze.getInstance(appContext)
                braze.setGoogleAdvertisingId("null", true)
            }
        }
    }

    /**
     * Sets Braze external ids
     * Returns immediately
     */
    fun syncBrazeUser(userData: UserData, userSettings: UserSettings) {
        if (AppSettings.getTrackingSettings().trackingEnabled) {
            // With no external id, the user switch is skipped, but the advertising id below is
            // still sent.
            if (userSettings.brazeExternalId != null) {
                // The cache key is per current user, for example "42_trackedBrazeExternalId". A
                // first sync always differs from the default "", while later syncs with the same
                // id do nothing.
                if (AppSettings.settings.getString(AppSettings.getCurrentUserId().toString() + "_trackedBrazeExternalId", "") != userSettings.brazeExternalId) {
                    val braze = Braze.getInstance(appContext)
                    braze.changeUser(userSettings.brazeExternalId)
                    // The cache is written right after changeUser. apply() persists it
                    // asynchronously, so a crash at this point may leave the cache unwritten.
                    AppSettings.settings.edit().putString(AppSettings.getCurrentUserId().toString() + "_trackedBrazeExternalId", userSettings.brazeExternalId).apply()
                    // The country is set after changeUser, so it is attached to the newly
                    // identified Braze user.
                    setBrazeUserCountry(userData.countryIso)
                    braze.requestImmediateDataFlush()
                }
            }
            setBrazeAdvertisingId()
        }
    }

    /**
     * Set users country
     * Returns immediately
     */
    fun setBrazeUserCountry(isoCountry: String?) {
        // A null country is ignored. This cache lives in getUserSettings(), not in the
        // AppSettings.settings used by syncBrazeUser.
        if (isoCountry != null) {
            if (AppSettings.getUserSettings().getString(AppSettings.getCurrentUserId().toString() + "_trackedBrazeUserCountry", "") != isoCountry) {
                val braze = Braze.getInstance(appContext)
                val currentUser = braze.currentUser
                currentUser?.setCountry(isoCountry)
                // The cache is written even when currentUser was null, so the same country is not
                // retried for this user until the value changes.
                AppSettings.getUserSettings().edit().putString(AppSettings.getCurrentUserId().toString() + "_trackedBrazeUserCountry", isoCountry).apply()
            }
        }
    }

    /**
     * Returns early on a null or empty user id. The push opt-in sync at the end runs outside the
     * tracking check, but setPushOptIn applies that check itself.
     */
    fun identifyUser(userData: UserData) {
        // No userId, IGNORE
        if (userData.userId.isNullOrEmpty()) {
            return
        }

        // Identify in various monitoring
        if (AppSettings.getTrackingSettings().trackingEnabled) {

            // Set identity tracker user id
            IdentityTracker.getInstance().setUserId(userData.userId!!)

            // Set Amplitude userId
            val amplitudeClient = getAmplitudeClient()
            // The Amplitude user id is set only when a("setUserId()") passes.
            if (amplitudeClient.a("setUserId()")) {
                amplitudeClient.j(n_2(amplitudeClient, amplitudeClient, userData.userId))
            }

            // Set Amplitude Host
            if (AuthService.currentServer == null) {
                AuthService.currentServer = Server()
            }
            // Only non-production servers get a "Host" user property, which tags test-client data
            // with the server domain.
            if (!AuthService.currentServer!!.production) {
                if (AuthService.currentServer == null) {
                    AuthService.currentServer = Server()
                }
                setAmplitudeUserProperties(mapOf("Host" to AuthService.currentServer!!.domain))
            }

            // Sync country iso.
            val braze = Braze.getInstance(appContext)
            val currentUser = braze.currentUser
            // Unlike setBrazeUserCountry, this call skips the per-user cache, so the country is
            // sent on every identifyUser call.
            currentUser?.setCountry(userData.countryIso)
        }

        // Sync opt in status
        setPushOptIn(userData.wantsPushNotifications())
    }

    /**
     * Logs a purchase to braze.
     */
    fun logPurchase(order: Order) {
        if (AppSettings.getTrackingSettings().trackingEnabled) {
            val braze = Braze.getInstance(appContext)
            // Currency defaults to "" and price to 0.0 when absent. The BigDecimal is built from
            // the Double's string, so 4.99 becomes exactly 4.99 rather than the binary expansion.
            // Store and item properties are attached only when both are present.
            braze.logPurchase("Magic Bag", order.priceIncludingTaxes?.currency ?: "", BigDecimal((order.priceIncludingTaxes?.value ?: 0.0).toString()), if (order.storeName != null && order.itemId != null) BrazeProperties().addProperty("Store_Name", order.storeName).addProperty("Item_Id", order.itemId) else null)
        }
    }

    /**
     * Wraps a single key and value into a one-entry map for logEvent.
     */
    fun logEventWithProperty(event: AnalyticsEvent, key: String, value: Any?) {
        logEvent(event, mapOf(Pair(key, value)))
    }

    /**
     * Logs an analytics event
     *
     * @param event      The analytics event object.
     * @param extraProps Extra event properties [optional]
     */
    fun logEvent(event: AnalyticsEvent, extraProps: Map<String, Any?>? = null) {
        // Nothing goes to Braze, Amplitude or Firebase unless tracking is enabled.
        if (AppSettings.getTrackingSettings().trackingEnabled) {

            // Braze
            if (event.isBrazeEnabled) {
                // For Braze, a list keeps only its String elements, sent as JSON array text, so
                // listOf("a", 1, "b") becomes ["a","b"]. Date, Boolean, Double, Int, Long and
                // String values pass through unchanged. Any other value, including null or Float,
                // is dropped without notice.
                if (extraProps != null) {
                    val properties = BrazeProperties()
                    try {
                        for ((key, value) in extraProps) {
                            if (value is List<*>) {
                                val collection: ArrayList<String> = ArrayList<String>()
                                for (o in value) {
                                    if (o is String) {
                                        collection.add(o)
                                    }
                                }
                                // List<String>
                                properties.addProperty(key, JSONArray(collection).toString())
                            } else if (value is Date) {
                                // Date
                                properties.addProperty(key, value)
                            } else if (value is Boolean) {
                                // Boolean
                                properties.addProperty(key, value)
                            } else if (value is Double) {
                                // Double
                                properties.addProperty(key, value)
                            } else if (value is Int) {
                                // Int
                                properties.addProperty(key, value)
                            } else if (value is Long) {
                                // Long
                                properties.addProperty(key, value)
                            } else if (value is String) {
                                // String
                                properties.addProperty(key, value)
                            }
                        }
                        // If building the properties threw, the catch below still logs the event,
                        // but without properties.
                        Braze.getInstance(appContext).logCustomEvent(event.eventName, properties)
                    } catch (exception: Exception) {
                        Braze.getInstance(appContext).logCustomEvent(event.eventName)
                    }
                } else {
                    Braze.getInstance(appContext).logCustomEvent(event.eventName)
                }

            }
            // Amplitude
            if (event.isAmplitudeEnabled) {
                // For Amplitude, lists are filtered to String elements and stored as a real
                // JSONArray. Every other value is put as-is, so a null removes its key, and a NaN
                // or infinite Double makes put throw.
                if (extraProps != null) {
                    val properties = JSONObject()
                    try {
                        for ((key, value) in extraProps) {
                            if (value is List<*>) {
                                val collection: ArrayList<String> = ArrayList<String>()
                                for (o in value) {
                                    if (o is String) {
                                        collection.add(o)
                                    }
                                }
                                properties.put(key, JSONArray(collection))
                            } else {
                                properties.put(key, value)
                            }
                        }
                        // This try also covers exceptions thrown by trackAmplitudeEvent, in which
                        // case the event is tracked a second time with null properties.
                        trackAmplitudeEvent(event.eventName, properties)
                    } catch (exception: Exception) {
                        trackAmplitudeEvent(event.eventName, null)
                    }
                } else {
                    trackAmplitudeEvent(event.eventName, null)
                }
            }
            // Firebase
            if (event.isFirebaseEnabled) {
                // Errors from Firebase are logged and ignored
                try {
                    // Firebase receives only the event name. extraProps are never forwarded to it.
                    FirebaseAnalytics.getInstance(appContext).logEvent(event.eventName, null)
                } catch (throwable: Throwable) {
                    Logger.error(ExceptionFormatter.format(throwable, StringBuilder("Exception Ignored: ")))
                }
            }
        }

        // AppsFlyer
        if (AppSettings.getTrackingSettings().thirdPartyEnabled && event.isAppsFlyerEnabled) {

            // "Core_Purchase_Completed" is renamed to af_purchase, with Price, Currency and
            // Quantity mapped to AppsFlyer keys and all other properties dropped. Without
            // extraProps, nothing is sent for it. Every other event goes out under its own name
            // with its raw properties, which may be null.
            when (event.eventName) {

                "Core_Purchase_Completed" -> {
                    if (extraProps != null) {
                        val properties = HashMap<String?, Any?>()
                        properties["af_revenue"] = extraProps["Price"]
                        properties["af_currency"] = extraProps["Currency"]
                        properties["af_quantity"] = extraProps["Quantity"]
                        AppsFlyerLib.getInstance().logEvent(appContext, "af_purchase", properties)
                    }
                }

                else -> AppsFlyerLib.getInstance().logEvent(appContext, event.eventName, extraProps)

            }
        }
    }

    /**
     * Unlike push opt-in, nothing is cached here, so every call sends the email status and
     * requests a flush.
     */
    fun setEmailOptIn(wantsEmailAlerts: Boolean) {
        if (AppSettings.getTrackingSettings().trackingEnabled) {
            if (wantsEmailAlerts) {
                val braze = Braze.getInstance(appContext)
                val currentUser = braze.currentUser
                currentUser?.setEmailNotificationSubscriptionType(NotificationSubscriptionType.OPTED_IN)
            } else {
                val braze = Braze.getInstance(appContext)
                val currentUser = braze.currentUser
                currentUser?.setEmailNotificationSubscriptionType(NotificationSubscriptionType.UNSUBSCRIBED)
            }
            Braze.getInstance(appContext).requestImmediateDataFlush()
        }
    }

    /**
     * The cache key is global, not per user, and its absence means nothing has been sent yet, so
     * the first call always sends. For example, stored true with wantsPushAlerts true is skipped,
     * while false is sent and then stored. The value is cached even when currentUser is null.
     */
    fun setPushOptIn(wantsPushAlerts: Boolean) {
        if (AppSettings.getTrackingSettings().trackingEnabled) {
            var lastOptInSent: Boolean? = null
            if (AppSettings.settings.contains("lastPushOptInSent")) {
                lastOptInSent = AppSettings.settings.getBoolean("lastPushOptInSent", false)
            }
            if (lastOptInSent == null || lastOptInSent != wantsPushAlerts) {
                if (wantsPushAlerts) {
                    val braze = Braze.getInstance(appContext)
                    val currentUser = braze.currentUser
                    currentUser?.setPushNotificationSubscriptionType(NotificationSubscriptionType.SUBSCRIBED)
                } else {
                    val braze = Braze.getInstance(appContext)
                    val currentUser = braze.currentUser
                    currentUser?.setPushNotificationSubscriptionType(NotificationSubscriptionType.UNSUBSCRIBED)
                }
                Braze.getInstance(appContext).requestImmediateDataFlush()
                AppSettings.settings.edit().putBoolean("lastPushOptInSent", wantsPushAlerts).apply()
            }
        }
    }

}
