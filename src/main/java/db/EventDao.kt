package db

import android.content.ContentValues
import api.AuthService
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer

/** The tracking events waiting to be sent, oldest first; each event is a map of names to values. */
class EventDao(private val database: LocalDatabase) {

    /** One queued event and its row id. */
    class QueuedEvent(val id: Long, val event: Map<String, String>)

    /** Queues [event]. */
    fun insert(event: Map<String, String>) {
        val values = ContentValues().apply { put("data", AuthService.json.encodeToString(serializer, event)) }
        database.writableDatabase.insert("events", null, values)
    }

    /** Up to [limit] queued events, oldest first. */
    fun getEvents(limit: Int): List<QueuedEvent> {
        val events = ArrayList<QueuedEvent>()
        database.readableDatabase.query("events", arrayOf("id", "data"), null, null, null, null, "id", limit.toString()).use { cursor ->
            while (cursor.moveToNext()) {
                events.add(QueuedEvent(cursor.getLong(0), AuthService.json.decodeFromString(serializer, cursor.getString(1))))
            }
        }
        return events
    }

    /** Removes the queued events with [ids]. */
    fun delete(ids: List<Long>) {
        val db = database.writableDatabase
        db.beginTransaction()
        try {
            ids.forEach { db.delete("events", "id = ?", arrayOf(it.toString())) }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    private companion object {
        val serializer = MapSerializer(String.serializer(), String.serializer())
    }
}
