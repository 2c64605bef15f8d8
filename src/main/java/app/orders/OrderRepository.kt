/*
 * Keeps a local order database in step with the order API and hands the results to callers. Every
 * server call first validates the token, then on an HTTP 401 refreshes it and retries once,
 * rethrowing any other error. refreshOrders compares stored orders with the server's active orders
 * and stores the outcome in orders and changedOrders while toggling loadingFlow; getOrdersSnapshot
 * reads that pair back. Redeeming also works offline: a failed redeem stores the order as REDEEMED
 * with needsSync and queues a RedeemWorker, and redeemIfNeeded or the next active-order fetch
 * settles it later. Active orders saved from the server that have a redeem interval end get a
 * persisted job that runs when that interval ends.
 */
package app.orders

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.os.Bundle
import android.os.PersistableBundle
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import api.ApiService
import app.analytics.EventTrackingManager
import errors.ApiError
import extensions.isHttpError
import logging.Logger
import app.orderview.support.OrderChangeNotifier
import app.orderview.support.RepositoryResult
import app.repository.UserRepository
import app.settings.AppSettings
import app.util.TokenUtil
import app.util.now
import app.util.parse
import app.util.reportError
import com.app.tgtg.model.remote.CharityPickupDocumentResponse
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.OrderListMonthlyResult
import com.app.tgtg.model.remote.OrderListResult
import com.app.tgtg.model.remote.item.requests.Paging
import com.app.tgtg.model.remote.manufacturer.response.ManufacturerRateableOrderList
import com.app.tgtg.model.remote.order.CancelOrderState
import com.app.tgtg.model.remote.order.OrderState
import com.app.tgtg.model.remote.order.RedeemState
import com.app.tgtg.model.remote.order.request.CancelOrderRequest
import com.app.tgtg.model.remote.order.request.ListActiveOrdersRequest
import com.app.tgtg.model.remote.order.request.ListOrdersRequest
import com.app.tgtg.model.remote.user.requests.RedeemCharityOrderRequest
import com.app.tgtg.tasks.CheckIfUnredeemedJob
import com.app.tgtg.tasks.RedeemWorker
import com.google.firebase.analytics.FirebaseAnalytics
import db.OrderDao
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import retrofit2.HttpException
import java.net.HttpURLConnection.HTTP_BAD_REQUEST
import java.net.HttpURLConnection.HTTP_UNAUTHORIZED
import java.util.concurrent.TimeUnit

class OrderRepository(
    private val context: Context,
    private val localDatabase: OrderDao,
    private val apiService: ApiService,
    private val userRepository: UserRepository,
    private val eventTrackingManager: EventTrackingManager,
) {
    // ************************************************************************************************
    // Public properties
    // ************************************************************************************************

    var orders: List<Order> = emptyList()
    /**
     * This list and orders above are replaced together at the end of refreshOrders. changedOrders
     * holds the server copies whose pickup time moved and the local copies that dropped out of the
     * server list.
     */
    var changedOrders: List<Order> = emptyList()

    /**
     * Set to false when refreshOrders starts and to true once it has stored its lists.
     * getOrdersSnapshot sets it back to false, so true marks lists that were just stored and not
     * yet read.
     */
    private val isLoading = MutableStateFlow(false)
    val loadingFlow: StateFlow<Boolean> = isLoading.asStateFlow()

    // ************************************************************************************************
    // Public API
    // ************************************************************************************************

    /**
     * This method fetches a new order list
     * @param updateFromServer - fetches from the remote Api and checks for updates or changes;
     * if false the remote Api is only asked when there are local orders
     */
    suspend fun refreshOrders(updateFromServer: Boolean = true) = isLoading.emit(false).also {
        // Reading local orders first also deletes ACTIVE orders whose pickup window has ended, so
        // expired orders take no part in the comparison.
        val localOrders = getLocalOrders()

        // With updateFromServer false and nothing stored, the network is skipped and nothing can
        // be flagged. Otherwise getActiveOrders also saves the server list locally. If the request
        // fails it returns the local orders, in which every local order finds itself, so none is
        // flagged as removed.
        val remoteOrders = if (!updateFromServer && localOrders.isEmpty()) {
            listOf<Order>()
        } else {
            getActiveOrders()
        }

        val changedOrders = mutableListOf<Order>()

        //Checking if order change time or cancelled
        Logger.setTag("POPUP").info("refreshOrders - updateFromServer: ${updateFromServer}, localOrders: ${localOrders.size}, serverOrders: ${remoteOrders.size}")
        // Example: a stored order whose server copy now has a different pickup interval ending in
        // the future adds that server copy with hasCollectionTimeChanged set. A stored order
        // missing from the server list whose pickup end is still ahead gets
        // hasCollectionStateChanged. Orders of type MANUFACTURER are never flagged.
        localOrders.forEach { localOrder ->
            var orderInServerOrders = false

            remoteOrders.forEach { activeOrder ->
                if (localOrder.orderId == activeOrder.orderId) {
                    orderInServerOrders = true

                    if (localOrder.pickupInterval != activeOrder.pickupInterval &&
                            activeOrder.pickupInterval?.intervalEnd.parse() >= System.currentTimeMillis() &&
                            activeOrder.orderType != "MANUFACTURER"
                    ) {
                        changedOrders.add(activeOrder)
                        activeOrder.hasCollectionTimeChanged = true
                        Logger.debug("Added ${activeOrder.orderId} to the hasChanged list ")
                    }
                }
            }

            if (!orderInServerOrders) {
                if (localOrder.pickupInterval?.intervalEnd.parse() >= System.currentTimeMillis() &&
                        localOrder.orderType != "MANUFACTURER"
                ) {
                    localOrder.hasCollectionStateChanged = true
                    changedOrders.add(localOrder)
                }

                // Orders still waiting for a redeem sync are not written back here. needsSync must
                // be non-null, or the !! throws.
                if (!localOrder.needsSync!!) {
                    localDatabase.updateOrder(localOrder)
                }
            }
        }

        // Read again after the server list was merged in, so orders reflects what getActiveOrders
        // saved.
        val orders = getLocalOrders()
        Logger.setTag("POPUP").info("emitting: ${orders.size}, ${changedOrders.size}")
        this@OrderRepository.orders = orders
        this@OrderRepository.changedOrders = changedOrders
        isLoading.emit(true)
    }

    /**
     * Returns the pair stored by the last refreshOrders (both lists are empty before the first
     * one) and sets loadingFlow back to false.
     */
    suspend fun getOrdersSnapshot(): Pair<List<Order>, List<Order>> {
        isLoading.emit(false)
        return orders to changedOrders
    }

    /**
     * Fetches the active orders from the server and stores them in the local database. Orders
     * that are flagged [Order.needsSync] in the database are kept as [OrderState.REDEEMED].
     * Falls back to the local orders when the request fails or returns no list.
     */
    suspend fun getActiveOrders(): List<Order> = try {
        // Any failure, including a token or user lookup error, is caught below and falls back to
        // local orders. Server time is saved and the list merged before returning, so later local
        // reads include it.
        val result = getActiveReceipts()
        result?.currentServerTime.also { saveServerTime(it) }
        result?.orderList.also { appendToLocalDatabase(it) }
        result?.orderList ?: getLocalOrders()
    } catch (t: Throwable) {
        getLocalOrders()
    }

    /**
     * On success the server copy replaces the stored order. On any failure the stored order is
     * returned as plain data without the error, and only when nothing is stored does the caller
     * get an error result.
     */
    suspend fun getOrder(orderId: String): RepositoryResult<Order> {
        var error: Throwable? = null
        return try {
            TokenUtil.validateToken()

            val result = try {
                apiService.getOrder(orderId)
            } catch (exception: Exception) {
                // An HTTP 401 triggers one token refresh and a single retry. If the refresh fails
                // or the error is different, the exception goes to the outer catch; the same
                // pattern guards every server call below.
                if (exception.isHttpError(HTTP_UNAUTHORIZED) && TokenUtil.refreshToken()) {
                    apiService.getOrder(orderId)
                } else {
                    throw exception
                }
            }

            localDatabase.saveOrder(result.order)
            RepositoryResult(data = result.order)
        } catch (t: Throwable) {
            error = t
            val order =  localDatabase.getOrderById(orderId)
            order?.let { RepositoryResult(data = it) }
                ?: RepositoryResult.createError(orders = null, throwable = error)
        }

    }

    /**
     * Server errors are mapped to ApiError where the mapper knows them, and the outer catch
     * returns them with the stored order attached. The local state becomes NOT_COLLECTED only
     * after the server call succeeds.
     */
    suspend fun setOrderNotCollected(orderId: String): RepositoryResult<Order> = try {
        try {
            TokenUtil.validateToken()
            try {
                apiService.markOrderNotCollected(orderId)
            } catch (exception: Exception) {
                if (exception.isHttpError(HTTP_UNAUTHORIZED) && TokenUtil.refreshToken()) {
                    apiService.markOrderNotCollected(orderId)
                } else {
                    throw exception
                }
            }
        } catch (t: Throwable) {
            throw ApiError.Mapper.map(t) ?: t
        }
        updateStateAndGetOrder(orderId, OrderState.NOT_COLLECTED)
    } catch (t: Throwable) {
        RepositoryResult.createError(localDatabase.getOrderById(orderId), t)
    }

    /**
     * Marks a locally active [Order] as [OrderState.UNREDEEMED] and reports it to [OrderChangeNotifier]
     */
    suspend fun setOrderUnredeemed(orderId: String) {
        val order = localDatabase.getOrderById(orderId)
        // Only an order that is still ACTIVE changes. An order in any other state, or one that is
        // missing, is left as is and no change is reported.
        if (order?.state == OrderState.ACTIVE) {

            localDatabase.updateOrderState(orderId, OrderState.UNREDEEMED)
            OrderChangeNotifier.orderChanged = orderId
        }
    }

    /**
     * Cancels the order on the server and returns the resulting state, or null when the request fails.
     */
    suspend fun cancelOrder(orderId: String): CancelOrderState? = try {
        // The local database is not touched. Callers get only the server's state, and null for any
        // failure, including a 401 whose token refresh fails.
        TokenUtil.validateToken()
        val request = CancelOrderRequest("1")
        try {
            apiService.cancelOrder(orderId, request).state
        } catch (exception: Exception) {
            if (exception.isHttpError(HTTP_UNAUTHORIZED) && TokenUtil.refreshToken()) {
                apiService.cancelOrder(orderId, request).state
            } else {
                throw exception
            }
        }
    } catch (t: Throwable) {
        null
    }

    /**
     * Redeems the order on the server. When the request fails, a [RedeemWorker] is enqueued and the
     * order is stored locally as redeemed and in need of syncing.
     */
    suspend fun redeemOrder(orderId: String, charityId: String?): RepositoryResult<Order> {
        return try {
            TokenUtil.validateToken()

            // Without a charityId the plain redeem endpoint is used; otherwise the charity
            // endpoint gets that id. Both share the single-retry handling.
            val result = if (charityId == null) {
                try {
                    apiService.redeemOrder(orderId)
                } catch (exception: Exception) {
                    if (exception.isHttpError(HTTP_UNAUTHORIZED) && TokenUtil.refreshToken()) {
                        apiService.redeemOrder(orderId)
                    } else {
                        throw exception
                    }
                }
            } else {
                try {
                    apiService.redeemCharityOrder(orderId, RedeemCharityOrderRequest(charityId))
                } catch (exception: Exception) {
                    if (exception.isHttpError(HTTP_UNAUTHORIZED) && TokenUtil.refreshToken()) {
                        apiService.redeemCharityOrder(orderId, RedeemCharityOrderRequest(charityId))
                    } else {
                        throw exception
                    }
                }
            }

            // Only SUCCESS changes local state. A response with no state is treated like the
            // refusals and returns ORDER_NOT_REDEEMABLE with the stored order left unchanged, and
            // no worker is queued because nothing threw.
            when (result.state) {
                RedeemState.OUTSIDE_REDEEM_PERIOD,
                RedeemState.NOT_REDEEMABLE,
                RedeemState.ALREADY_REDEEMED,
                null -> {
                    RepositoryResult.createError(
                        orders = localDatabase.getOrderById(orderId),
                        ApiError("ORDER_NOT_REDEEMABLE", null, null)
                    )
                }
                RedeemState.SUCCESS -> {
                    val orderResult = updateStateAndGetOrder(
                        orderId,
                        OrderState.REDEEMED
                    )
                    // The purchase is logged only when the updated order could be read back, from
                    // the database or through getOrder.
                    orderResult.data?.let { eventTrackingManager.logPurchase(it) }
                    orderResult
                }
            }
        } catch (t: Throwable) {
            // When the call throws, the order is still stored as REDEEMED with needsSync set, and
            // RedeemWorker runs once a network connection exists. The caller gets the local order,
            // not an error.
            // The order is stored first, so a worker that runs at once finds it.
            val stored =
                updateStateAndGetOrder(orderId, OrderState.REDEEMED, asNeedSync = true)
            // The worker waits for any network connection. Its Redeem tag lets
            // appendToLocalDatabase cancel it later.
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            val redeemWorker = OneTimeWorkRequestBuilder<RedeemWorker>()
                .setConstraints(constraints)
                .addTag("Redeem")
                .build()

            WorkManager
                .getInstance(context)
                .enqueue(listOf(redeemWorker))

            //Send reportError with t
            t.reportError()

            stored
        }
    }

    /**
     * Passes the id straight to the DAO's clearOrders, which decides what is removed.
     */
    suspend fun clearLocalOrders(orderId: String) {
        Logger.setTag("POPUP").info("clear order local")
        localDatabase.clearOrders(orderId)
    }


    suspend fun refreshOrder(orderId: String): RepositoryResult<Order>? {
        val order = localDatabase.getOrderById(orderId)

        // An order waiting for its redeem to sync is left alone and null is returned, because
        // saving the server copy would replace the locally stored state.
        if (order?.needsSync == true) {
            return null
        }

        return try {
            TokenUtil.validateToken()

            val response = try {
                apiService.getOrder(orderId)
            } catch (exception: Exception) {
                if (exception.isHttpError(HTTP_UNAUTHORIZED) && TokenUtil.refreshToken()) {
                    apiService.getOrder(orderId)
                } else {
                    throw exception
                }
            }
            response.order.let {
                if (order != null) {
                    // Both flags compare against the stored copy. Time counts as changed only when
                    // the pickup interval differs and its new end has not passed; state counts as
                    // changed when the states differ. With no stored copy, both flags stay as the
                    // response built them.
                    it.hasCollectionTimeChanged = !it.pickupInterval.equals(order.pickupInterval) &&
                            it.pickupInterval?.intervalEnd.parse() >= now()
                    it.hasCollectionStateChanged = (it.state != order.state)
                }
                localDatabase.saveOrder(it)
                RepositoryResult(data = it)
            }
        } catch (t: Throwable) {
            // Any failure, including a 401 whose refresh fails, returns null, the same value as
            // the needsSync case above.
            null
        }
    }



    /**
     * Stores the difference between the device time and the server time of the active orders request.
     */
    suspend fun updateTimeSkew() {
        try {
            TokenUtil.validateToken()
            val result = try {
                apiService.listActiveOrders(ListActiveOrdersRequest(userRepository.getUser().userId))
            } catch (exception: Exception) {
                if (exception.isHttpError(HTTP_UNAUTHORIZED) && TokenUtil.refreshToken()) {
                    apiService.listActiveOrders(ListActiveOrdersRequest(userRepository.getUser().userId))
                } else {
                    throw exception
                }
            }

            // Example: a device clock of 1,000,000 ms and a server time of 990,000 ms store a skew
            // of 10,000 under timeScrew, the same key saveServerTime writes.
            result?.currentServerTime?.also { timeAsString ->
                val timeSkew = System.currentTimeMillis() - timeAsString.parse()
                AppSettings.settings.edit().putLong("timeScrew", timeSkew).apply()
            }
        } catch (t: Throwable) {
            // Failures are only logged, and the previously stored skew stays.
            Logger.error("Exception Ignored: ${t.message}")
        }
    }

    /**
     * Pushes the locally redeemed orders that still need syncing to the server.
     * Returns false when any of them could not be synced.
     */
    suspend fun redeemIfNeeded(): Boolean {
        var failedToSyncOrders = false

        localDatabase.getOrders().filter { order ->
            order.needsSync == true
        }.forEach { orderToPush ->
            try {
                TokenUtil.validateToken()

                val result = try {
                    apiService.redeemOrder(orderToPush.orderId)
                } catch (exception: Exception) {
                    if (exception.isHttpError(HTTP_UNAUTHORIZED) && TokenUtil.refreshToken()) {
                        apiService.redeemOrder(orderToPush.orderId)
                    } else {
                        throw exception
                    }
                }

                // A SUCCESS logs the purchase. Any other returned state still writes the order
                // back without logging.
                if (result.state == RedeemState.SUCCESS) {
                    eventTrackingManager.logPurchase(orderToPush)
                }
                localDatabase.updateOrder(orderToPush)
            } catch (t: Throwable) {
                // An HTTP 400 is also written back and not counted as a failure. Any other error
                // sets the flag, and the loop goes on to the next order.
                if (t is HttpException && t.code() == HTTP_BAD_REQUEST) {
                    localDatabase.updateOrder(orderToPush)
                } else {
                    failedToSyncOrders = true
                }
            }
        }
        // Also true when no order needed syncing.
        return !failedToSyncOrders
    }

    // ************************************************************************************************
    // Internal methods and API
    // ************************************************************************************************

    private fun saveServerTime(currentServerTime: String?) {
        // A null server time leaves the stored skew unchanged. Otherwise the skew is the device
        // time minus the parsed server time.
        if (currentServerTime != null) {
            val timeSkew = System.currentTimeMillis() - currentServerTime.parse()
            AppSettings.settings.edit().putLong("timeScrew", timeSkew).apply()
        }
    }

    private suspend fun appendToLocalDatabase(orders: List<Order>?) {
        // A null list, as when the response had no orderList, skips both the merge and the worker
        // cancellation.
        orders ?: return

        var recordCount = 0

        // If the stored orders cannot be read, every server order is saved as delivered and none
        // is counted.
        val dbOrders = try {
            localDatabase.getOrders()
        } catch (t: Throwable) {
            t.reportError()
            Logger.error("UPDATE: exception  ${t.message}")
            Logger.error("Exception Ignored (logged): ${t.message}")
            emptyList<Order>()
        }

        try {
            orders.forEach { activeOrder ->
                dbOrders.forEach { dbOrder ->
                    if (activeOrder.orderId == dbOrder.orderId) {
                        // A server order whose stored copy awaits sync is saved as REDEEMED, so
                        // the local redeem is kept, and it adds to recordCount.
                        if (dbOrder.needsSync!!) {
                            recordCount++
                            activeOrder.state = OrderState.REDEEMED
                            dbOrder.needsSync = false
                        }
                    }
                }
                // Every server order is saved and scheduled whether or not it matched a stored
                // one. An exception stops the remaining saves, but the count check below still
                // runs.
                localDatabase.saveOrder(activeOrder)
                scheduleUnredeemedCheck(activeOrder)
            }
        } catch (t: Throwable) {
            t.reportError()
            Logger.error("UPDATE: exception  ${t.message}")
            Logger.error("Exception Ignored (logged): ${t.message}")
        }

        // When no pending redeem was counted, every queued Redeem worker is cancelled; when one
        // was counted, the workers stay queued.
        if (recordCount == 0) {
            WorkManager.getInstance(context).cancelAllWorkByTag("Redeem")
        }
    }

    // Schedules a check at the end of the redeem interval, or logs an early redeem when there is none
    private fun scheduleUnredeemedCheck(order: Order) {
        // A missing end and an end that parses to 0 both skip scheduling and log the early_redeem
        // event instead.
        if (order.redeemInterval?.intervalEnd != null &&
                order.redeemInterval?.intervalEnd.parse() != 0L) {
            (order.redeemInterval?.intervalEnd.parse() - now()).let { nowToEndOfRedemptionMs ->
                val orderIdBundle = PersistableBundle().apply {
                    putString("ORDER_ID", order.orderId)
                }
                // The latency runs to the end of the redeem interval, with a five-minute window.
                // For example, an end 30 minutes away gives a minimum latency of 1,800,000 ms and
                // a deadline of 2,100,000 ms. Each order has its own job id, so scheduling again
                // replaces only that order's pending check.
                val jobInfoBuilder = JobInfo.Builder(
                    order.orderId.hashCode(),
                    ComponentName(context, CheckIfUnredeemedJob::class.java)
                )
                    .setPersisted(true)
                    .setExtras(orderIdBundle)
                    .setMinimumLatency(nowToEndOfRedemptionMs)
                    .setOverrideDeadline(
                        nowToEndOfRedemptionMs + TimeUnit.MINUTES.toMillis(5)
                    )

                val jobScheduler =
                    context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
                jobScheduler.schedule(jobInfoBuilder.build())
            }
        } else {
            FirebaseAnalytics.getInstance(context).logEvent("early_redeem", Bundle().apply {
                putString("order_id", order.orderId)
            })
        }
    }

    /**
     * Updates the stored state and returns the updated row. When the database returns null, as for
     * an order that is not stored, it falls back to getOrder, which fetches and saves the server
     * copy but does not apply orderState.
     */
    suspend fun updateStateAndGetOrder(
        orderId: String,
        orderState: OrderState,
        asNeedSync: Boolean = false
    ): RepositoryResult<Order> {
        return localDatabase.updateOrderStateAndGet(orderId, orderState, asNeedSync)
            ?.let { order ->
                RepositoryResult(data = order)
            } ?: getOrder(orderId)
    }

    /**
     * Failures propagate to the caller. An empty or null list clears the saved rateable orders
     * instead of keeping the old ones.
     */
    suspend fun getRateableManufacturerOrders() {
        TokenUtil.validateToken()
        val orders = try {
            apiService.listRateableManufacturerOrders()
        } catch (exception: Exception) {
            if (exception.isHttpError(HTTP_UNAUTHORIZED) && TokenUtil.refreshToken()) {
                apiService.listRateableManufacturerOrders()
            } else {
                throw exception
            }
        }

        if (!orders.isNullOrEmpty()) {
            AppSettings.saveRatableOrders(ManufacturerRateableOrderList(orders))
        } else {
            AppSettings.saveRatableOrders(null)
        }
    }

    private suspend fun getActiveReceipts(): OrderListResult? {
        // The user id is read before the token check. Any error from the lookup, the check or the
        // request propagates to getActiveOrders, which catches it.
        val userId = userRepository.getUser().userId
            TokenUtil.validateToken()

            val request = ListActiveOrdersRequest(userId)
            return try {
                apiService.listActiveOrders(request)
            } catch (exception: Exception) {
                if (exception.isHttpError(HTTP_UNAUTHORIZED) && TokenUtil.refreshToken()) {
                    apiService.listActiveOrders(request)
                } else {
                    throw exception
                }
            }
    }

    private suspend fun getLocalOrders(): List<Order> {
        // Example: an ACTIVE order whose pickup ended 60,000 ms ago gives a difference of -60,000
        // and is deleted. Orders in other states are kept whatever their times, and every ACTIVE
        // order must have a pickupInterval.
        val localOrders = localDatabase.getOrders()
            .filter { order ->
                order.state == OrderState.ACTIVE &&
                        (order.pickupInterval!!.intervalEnd.parse() - now() <= 0)
            }

        localDatabase.deleteOrders(localOrders)

        // Read again so the result leaves out the rows just deleted.
        return localDatabase.getOrders()
    }

    /**
     * Errors propagate. The paging values, null included, go into the request unchanged, and the
     * response's server time updates the stored skew.
     */
    suspend fun getAllOrders(page: Int?, pageSize: Int?): OrderListMonthlyResult {
        val userId = userRepository.getUser().userId
        TokenUtil.validateToken()

        val request = ListOrdersRequest(
            userId,
            Paging(page = page, pageSize = pageSize)
        )
        val result = try {
            apiService.listMonthlyOrders(request)
        } catch (exception: Exception) {
            if (exception.isHttpError(HTTP_UNAUTHORIZED) && TokenUtil.refreshToken()) {
                apiService.listMonthlyOrders(request)
            } else {
                throw exception
            }
        }
        saveServerTime(result.currentServerTime)
        return result
    }

    /**
     * Always asks for page 0 of inactive orders. Any failure is logged and becomes null.
     */
    suspend fun getOrderHistory(): OrderListResult? =  try {
        val user = userRepository.getUser()

        TokenUtil.validateToken()

        val request = ListOrdersRequest(
            user.userId,
            Paging(0)
        )
        val result = try {
            apiService.getInactiveOrders(request)
        } catch (exception: Exception) {
            if (exception.isHttpError(HTTP_UNAUTHORIZED) && TokenUtil.refreshToken()) {
                apiService.getInactiveOrders(request)
            } else {
                throw exception
            }
        }
        saveServerTime(result.currentServerTime)
        result
    } catch (t: Throwable) {
            Logger.info("$t: ")
            null
    }

    /**
     * Errors propagate to the caller, and nothing is stored locally.
     */
    suspend fun getCharityPickupDocumentUrl(orderId: String): CharityPickupDocumentResponse {
        TokenUtil.validateToken()

        return try {
            apiService.getCharityPickupDocumentUrl(orderId)
        } catch (exception: Exception) {
            if (exception.isHttpError(HTTP_UNAUTHORIZED) && TokenUtil.refreshToken()) {
                apiService.getCharityPickupDocumentUrl(orderId)
            } else {
                throw exception
            }
        }
    }
}
