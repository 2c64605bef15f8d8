// Stand-in for the analytics SDK (its renamed classes f7.*), which needs the maker's keys and
// network: a client per name that records what it is sent (events, user id, user properties) and
// sends nothing. Only the members the app calls.
package f7

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log
import org.json.JSONObject

/** The registry of clients: a(name) gives the client of that name. */
object a_2 {
    private val clients = mutableMapOf<String, g>()

    @JvmStatic
    fun a(name: String): g = synchronized(clients) { clients.getOrPut(name) { g(name) } }
}

/** One analytics client. */
class g(val name: String) {
    var context: Context? = null
    var apiKey: String? = null

    /** Whether foreground tracking is on. */
    @JvmField
    var E = false

    /** Whether session events are tracked. */
    @JvmField
    var l = true

    @JvmField
    var u: TrackingOptions? = TrackingOptions()

    var userId: String? = null
    var sessionStarted = false
    val events = mutableListOf<Triple<String, JSONObject?, Long>>()
    val userProperties = JSONObject()

    /** Initializes the client with its key. */
    fun e(context: Context, apiKey: String) {
        this.context = context.applicationContext
        this.apiKey = apiKey
    }

    /** Initializes the client with its key, as [e] does. */
    fun c(context: Context, apiKey: String) = e(context, apiKey)

    /** Whether the client is initialized; a call before that is refused and logged. */
    fun a(method: String): Boolean {
        if (context == null || apiKey.isNullOrEmpty()) {
            Log.e("f7.g", "context and apiKey must be set before calling $method")
            return false
        }
        return true
    }

    /** Starts the session. */
    fun m() {
        sessionStarted = true
    }

    /** Logs an event with its properties at [timestamp]. */
    fun g(eventType: String?, eventProperties: JSONObject?, apiProperties: JSONObject?, userProperties: JSONObject?, timestamp: Long) {
        synchronized(events) { events += Triple(eventType!!, eventProperties, timestamp) }
    }

    /** Merges user properties. */
    fun n(properties: JSONObject) {
        properties.keys().forEach { userProperties.put(it, properties.get(it)) }
    }

    /** Runs a change on the client. */
    fun j(runnable: Runnable) = runnable.run()
}

/** Which device data the client may collect. */
class TrackingOptions {
    @JvmField
    var a = true
}

/** Sets the client's user id when run. */
class n_2(private val caller: g, private val client: g, private val userId: String?) : Runnable {
    override fun run() {
        client.userId = userId
    }
}

/** Follows the app between foreground and background for the client. */
class b_2(private val client: g) : Application.ActivityLifecycleCallbacks {
    init {
        client.E = true
    }

    override fun onActivityResumed(activity: Activity) = client.m()
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}

object y_2 {
    /** Whether a string is null or blank. */
    @JvmStatic
    fun c(value: String?): Boolean = value.isNullOrBlank()
}
