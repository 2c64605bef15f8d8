package app.repository

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import api.ApiService
import app.analytics.Impression
import com.app.tgtg.model.remote.item.requests.TrackingEventsRequest
import db.EventDao
import db.LocaleSettings
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import logging.Logger

/**
 * The app's own tracking events (the items the user saw): each event is queued in the local
 * database with the id of the user's session, then sent to the server in batches; events stay
 * queued until the server has them. A session ("session" in the preferences store) ends after
 * 30 minutes without events ("heartbeat", the time of the last one).
 */
class EventRepository(
    private val context: Context,
    private val externalScope: CoroutineScope,
    private val apiService: ApiService,
    private val localeSettings: LocaleSettings,
    private val eventDao: EventDao,
    private val dataStore: DataStore<Preferences>,
) {
    private val sendLock = Mutex()

    /** Queues [impression] and sends the queued events. */
    fun sendEvent(impression: Impression) {
        externalScope.launch {
            try {
                eventDao.insert(impression.toEvent(touchSession()))
                flush()
            } catch (e: Exception) {
                Logger.error("Exception Ignored: ${e.message}")
            }
        }
    }

    /** Sends the queued events, oldest first, until none is left or sending fails. */
    suspend fun flush() {
        sendLock.withLock {
            while (true) {
                val batch = eventDao.getEvents(BATCH_SIZE)
                if (batch.isEmpty()) return
                withTokenRefresh { apiService.sendTrackingEvents(TrackingEventsRequest(batch.map { it.event })) }
                eventDao.delete(batch.map { it.id })
            }
        }
    }

    /** The id of the current session, a new one when the last event is too old; records a heartbeat. */
    private suspend fun touchSession(): String {
        val now = System.currentTimeMillis()
        var sessionId = ""
        dataStore.edit { preferences ->
            val current = preferences[SESSION]
            val lastHeartbeat = preferences[HEARTBEAT] ?: 0L
            sessionId = if (current == null || now - lastHeartbeat > SESSION_TIMEOUT_MS) UUID.randomUUID().toString() else current
            preferences[SESSION] = sessionId
            preferences[HEARTBEAT] = now
        }
        return sessionId
    }

    private fun Impression.toEvent(sessionId: String): Map<String, String> = buildMap {
        put("event", "IMPRESSION")
        put("session_id", sessionId)
        put("item_id", itemId)
        storeId?.let { put("store_id", it) }
        source?.let { put("source", it.name) }
        put("type", type.name)
        put("position", position.toString())
        filler?.let { put("filler", it) }
        put("timestamp", timestamp.toString())
        put("language", localeSettings.languageTag())
    }

    private companion object {
        val SESSION = stringPreferencesKey("session")
        val HEARTBEAT = longPreferencesKey("heartbeat")
        const val SESSION_TIMEOUT_MS = 30 * 60 * 1000L
        const val BATCH_SIZE = 50
    }
}
