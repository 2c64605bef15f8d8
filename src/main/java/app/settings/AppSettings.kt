package app.settings

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's settings store, kept in SharedPreferences so values survive a restart.
 */
object AppSettings {

    /** The store's preferences; [init] opens them when the application starts. */
    lateinit var settings: SharedPreferences

    val appsettings: SharedPreferences get() = settings
    val appSettings: SharedPreferences get() = settings

    fun prefs(): SharedPreferences = settings

    fun init(context: Context) {
        settings = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE)
    }

    /**
     * Appends the object's simple class name and identity hash, as "Name{1a2b3c".
     */
    @JvmStatic
    fun buildShortClassTag(obj: Any?, sb: StringBuilder) {
        if (obj == null) {
            sb.append("null")
            return
        }
        var name = obj.javaClass.simpleName
        if (name.isEmpty()) {
            name = obj.javaClass.name.substringAfterLast('.')
        }
        sb.append(name).append('{').append(Integer.toHexString(System.identityHashCode(obj)))
    }
}
