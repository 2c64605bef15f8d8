package db

import android.content.ContentValues
import api.AuthService
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.order.OrderState

/**
 * The orders kept on the device, one row per order id. An order whose redeem has not reached the
 * server yet is kept with needsSync set.
 */
class OrderDao(private val database: LocalDatabase) {

    /** Every stored order. */
    fun getOrders(): List<Order> {
        val orders = ArrayList<Order>()
        database.readableDatabase.query("orders", arrayOf("data"), null, null, null, null, "order_id").use { cursor ->
            while (cursor.moveToNext()) {
                orders.add(decode(cursor.getString(0)))
            }
        }
        return orders
    }

    /** The stored order with [orderId]; null when there is none. */
    fun getOrderById(orderId: String): Order? =
        database.readableDatabase.query("orders", arrayOf("data"), "order_id = ?", arrayOf(orderId), null, null, null).use { cursor ->
            if (cursor.moveToFirst()) decode(cursor.getString(0)) else null
        }

    /** Stores [order], replacing a stored one with the same id. */
    fun saveOrder(order: Order) {
        val values = ContentValues().apply {
            put("order_id", order.orderId)
            put("data", AuthService.json.encodeToString(Order.serializer(), order))
        }
        database.writableDatabase.insertWithOnConflict("orders", null, values, android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE)
    }

    /** Stores [order] as synced with the server: it no longer waits to sync. */
    fun updateOrder(order: Order) {
        order.needsSync = false
        saveOrder(order)
    }

    /** Sets the state of the stored order with [orderId], if there is one. */
    fun updateOrderState(orderId: String, state: OrderState) {
        val order = getOrderById(orderId) ?: return
        order.state = state
        saveOrder(order)
    }

    /**
     * Sets the state of the stored order with [orderId] and whether it waits to sync; returns the
     * order as stored, or null when there is none.
     */
    fun updateOrderStateAndGet(orderId: String, state: OrderState, asNeedSync: Boolean): Order? {
        val order = getOrderById(orderId) ?: return null
        order.state = state
        order.needsSync = asNeedSync
        saveOrder(order)
        return order
    }

    /** Removes the stored order with [orderId]. */
    fun clearOrders(orderId: String) {
        database.writableDatabase.delete("orders", "order_id = ?", arrayOf(orderId))
    }

    /** Removes each of [orders]. */
    fun deleteOrders(orders: List<Order>) {
        orders.forEach { clearOrders(it.orderId) }
    }

    private fun decode(data: String): Order = AuthService.json.decodeFromString(Order.serializer(), data)
}
