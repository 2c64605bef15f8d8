package db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The app's local database: the user's orders (kept for offline use and redeems still to sync),
 * the tracking events still to send, and the signed-in users. Each row holds one record as JSON.
 */
class LocalDatabase private constructor(context: Context) : SQLiteOpenHelper(context, NAME, null, VERSION) {

    private val orderDao = OrderDao(this)
    private val eventDao = EventDao(this)
    private val userDao = UserDao(this)

    fun orderDao(): OrderDao = orderDao

    fun eventDao(): EventDao = eventDao

    fun userDao(): UserDao = userDao

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE orders (order_id TEXT PRIMARY KEY NOT NULL, data TEXT NOT NULL)")
        db.execSQL("CREATE TABLE events (id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT NOT NULL)")
        db.execSQL("CREATE TABLE users (user_id TEXT PRIMARY KEY NOT NULL, data TEXT NOT NULL)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL("DROP TABLE IF EXISTS orders")
        db.execSQL("DROP TABLE IF EXISTS events")
        db.execSQL("DROP TABLE IF EXISTS users")
        onCreate(db)
    }

    companion object {
        private const val NAME = "local_database.db"
        private const val VERSION = 1

        /** Opens the app's database in [context]'s application. */
        fun build(context: Context): LocalDatabase = LocalDatabase(context.applicationContext)
    }
}
