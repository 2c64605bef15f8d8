package common

import android.content.SharedPreferences

/** Writes single values into a SharedPreferences file. */
object PreferenceStore {

    /** Saves [value] under [key] in [prefs]; null removes the key. */
    @JvmStatic
    fun putString(prefs: SharedPreferences, key: String, value: String?) {
        prefs.edit().putString(key, value).apply()
    }
}
