package storage

import android.content.Context
import androidx.datastore.preferences.preferencesDataStoreFile
import java.io.File

/** The file of the app's preferences store (the event session and heartbeat). */
class PreferencesFileProducer(private val context: Context) : () -> File {
    override fun invoke(): File = context.preferencesDataStoreFile(NAME)

    companion object {
        const val NAME = "event_tracking"
    }
}
