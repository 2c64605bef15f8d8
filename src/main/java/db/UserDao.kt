package db

import android.content.ContentValues
import api.AuthService
import com.app.tgtg.model.remote.UserData

/** The users who signed in on this device, one row per user id. */
class UserDao(private val database: LocalDatabase) {

    /** Stores [user], replacing the stored copy of the same user. */
    fun saveUser(user: UserData) {
        val userId = user.userId ?: return
        val values = ContentValues().apply {
            put("user_id", userId)
            put("data", AuthService.json.encodeToString(UserData.serializer(), user))
        }
        database.writableDatabase.insertWithOnConflict("users", null, values, android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE)
    }
}
