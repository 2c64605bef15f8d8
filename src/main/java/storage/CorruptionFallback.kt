package storage

import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences

/** What a corrupt preferences file is replaced with: empty preferences. */
class CorruptionFallback : (CorruptionException) -> Preferences {
    override fun invoke(exception: CorruptionException): Preferences = emptyPreferences()

    companion object {
        @JvmField
        val INSTANCE = CorruptionFallback()
    }
}
