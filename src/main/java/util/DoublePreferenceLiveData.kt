package util

import android.content.SharedPreferences
import androidx.lifecycle.LiveData

/**
 * A Double stored under [key] in [preferences] as the bits of a Long, as LiveData of those bits:
 * while observed it follows every change of the key; [defaultBits] stands for a missing value.
 */
class DoublePreferenceLiveData(
    private val preferences: SharedPreferences,
    private val key: String,
    private val defaultBits: Long,
) : LiveData<Long>() {

    private val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, changedKey ->
        if (changedKey == key) value = read()
    }

    private fun read(): Long = preferences.getLong(key, defaultBits)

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
