package util

import android.content.SharedPreferences
import androidx.lifecycle.LiveData

/**
 * The string stored under [key] in [preferences], as LiveData: while observed it follows every
 * change of the key; [defaultValue] stands for a missing value.
 */
class StringPreferenceLiveData(
    private val preferences: SharedPreferences,
    private val key: String,
    private val defaultValue: String,
) : LiveData<String>() {

    private val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, changedKey ->
        if (changedKey == key) value = read()
    }

    private fun read(): String = preferences.getString(key, defaultValue) ?: defaultValue

    override fun onActive() {
        super.onActive()
        value = read()
        preferences.registerOnSharedPreferenceChangeListener(listener)
    }

    override fun onInactive() {
        preferences.unregisterOnSharedPreferenceChangeListener(listener)
        super.onInactive()
    }
}
