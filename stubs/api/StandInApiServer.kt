// Stand-in for the app's API server, which this machine cannot reach (see the class comment).
package stubs.api

import api.AuthService
import com.app.tgtg.model.remote.AppSettings
import com.app.tgtg.model.remote.CancelOrderResponse
import com.app.tgtg.model.remote.CountrySettings
import com.app.tgtg.model.remote.DailyReminder
import com.app.tgtg.model.remote.EnvironmentListResult
import com.app.tgtg.model.remote.MonthlyOrders
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.OrderListMonthlyResult
import com.app.tgtg.model.remote.OrderListResult
import com.app.tgtg.model.remote.RedeemResponse
import com.app.tgtg.model.remote.RefreshToken
import com.app.tgtg.model.remote.RefreshTokenResult
import com.app.tgtg.model.remote.Server
import com.app.tgtg.model.remote.UserData
import com.app.tgtg.model.remote.UserSettings
import com.app.tgtg.model.remote.discover.request.DiscoverAllBucketsRequest
import com.app.tgtg.model.remote.discover.request.DiscoverSingleBucketRequest
import com.app.tgtg.model.remote.discover.response.DiscoverAllBucketsResponse
import com.app.tgtg.model.remote.discover.response.DiscoverBucket
import com.app.tgtg.model.remote.discover.response.DiscoverSingleBucketResponse
import com.app.tgtg.model.remote.hiddenstores.request.RemoveHiddenStoreRequest
import com.app.tgtg.model.remote.hiddenstores.request.UnlockHiddenStoreRequest
import com.app.tgtg.model.remote.hiddenstores.response.RemoveHiddenStoreResponse
import com.app.tgtg.model.remote.hiddenstores.response.UnlockHiddenStoreResponse
import com.app.tgtg.model.remote.item.LatLngInfo
import com.app.tgtg.model.remote.item.StoreInformation
import com.app.tgtg.model.remote.item.requests.ItemRequest
import com.app.tgtg.model.remote.item.requests.ListItemRequest
import com.app.tgtg.model.remote.item.requests.SetFavoriteRequest
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.model.remote.item.response.ItemInformation
import com.app.tgtg.model.remote.item.response.ItemState
import com.app.tgtg.model.remote.item.response.ListItemResponse
import com.app.tgtg.model.remote.item.response.PackagingOption
import com.app.tgtg.model.remote.item.response.PickupInterval
import com.app.tgtg.model.remote.mapService.GeoLocation
import com.app.tgtg.model.remote.mapService.request.LocationRequest
import com.app.tgtg.model.remote.mapService.response.ReverseLookupResponse
import com.app.tgtg.model.remote.mapService.response.SearchLocationResponse
import com.app.tgtg.model.remote.order.CancelOrderState
import com.app.tgtg.model.remote.CharityPickupDocumentResponse
import com.app.tgtg.model.remote.feedback.request.UserFeedbackRequest
import com.app.tgtg.model.remote.order.request.OrderConfirmedEmailRequest
import com.app.tgtg.model.remote.order.request.WouldBuyAgainRequest
import com.app.tgtg.model.remote.order.OrderInterval
import com.app.tgtg.model.remote.order.OrderPrice
import com.app.tgtg.model.remote.order.OrderRatingItem
import com.app.tgtg.model.remote.order.OrderResult
import com.app.tgtg.model.remote.order.OrderState
import com.app.tgtg.model.remote.order.RedeemState
import com.app.tgtg.model.remote.order.request.CreateOrderRequest
import com.app.tgtg.model.remote.order.request.CreatePaymentRequest
import com.app.tgtg.model.remote.order.response.PaymentResponse
import com.app.tgtg.model.remote.order.response.PaymentState
import com.app.tgtg.model.remote.item.requests.GetPriceCalculationsRequest
import com.app.tgtg.model.remote.payment.PaymentMethods
import com.app.tgtg.model.remote.manufacturer.request.ManufacturerItemsRequest
import com.app.tgtg.model.remote.manufacturer.response.ManufacturerItem
import com.app.tgtg.model.remote.manufacturer.response.ManufacturerItemsResponse
import com.app.tgtg.model.remote.payment.PaymentType
import com.app.tgtg.model.remote.payment.PriceCalculation
import com.app.tgtg.model.remote.payment.response.PaymentMethodsResponse
import com.app.tgtg.model.remote.store.requests.StoreRequest
import com.app.tgtg.model.remote.user.requests.UserAddress
import com.app.tgtg.model.remote.user.response.UserAddressValidationResponse
import com.adyen.checkout.components.StandInPayments
import com.app.tgtg.model.remote.order.request.ListOrdersRequest
import com.app.tgtg.model.remote.order.response.CreateOrderResponse
import com.app.tgtg.model.remote.user.requests.AuthByRequestPollingIdRequest
import com.app.tgtg.model.remote.user.requests.AuthByRequestTokenRequest
import com.app.tgtg.model.remote.user.requests.EmailAuthenticateRequest
import com.app.tgtg.model.remote.user.response.Co2eSavedResponse
import com.app.tgtg.model.remote.user.response.DailyReminderRequestResponse
import com.app.tgtg.model.remote.user.response.EmailAuthenticateResponse
import com.app.tgtg.model.remote.user.response.LoginResponse
import com.app.tgtg.model.remote.user.response.MoneySavedResponse
import com.app.tgtg.model.remote.user.response.MonthlySaving
import com.app.tgtg.model.remote.user.response.StartupResponse
import com.app.tgtg.model.remote.voucher.Voucher
import com.app.tgtg.model.remote.voucher.VoucherState
import com.app.tgtg.model.remote.voucher.request.AddVoucherRequest
import com.app.tgtg.model.remote.voucher.response.AddVoucherResponse
import com.app.tgtg.model.remote.voucher.response.VoucherDetails
import com.app.tgtg.model.remote.voucher.response.VoucherFilterResponse
import com.app.tgtg.model.remote.voucher.response.VoucherFilterStore
import com.app.tgtg.model.remote.voucher.response.VoucherList
import com.app.tgtg.model.remote.voucher.FilterType
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.serializer
import model.Filters
import model.SortOption
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Instant
import java.time.ZoneOffset
import java.util.UUID
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Stand-in for the app's API server, which this machine cannot reach: a small working server on a
 * free port of 127.0.0.1, run in-process. Its users, stores, items, vouchers and places come from
 * seed.json beside this file and live in memory; each endpoint that a job of the app calls does its
 * real work on them. Calls without a valid access token get 401, bad input 400, as the API does.
 */
class StandInApiServer(seed: Seed = loadSeed()) {

    private val json = AuthService.json
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val lock = Any()

    /** How long an access token lives; a test may shorten it to see it expire. */
    var accessTokenTtlSeconds: Long = seed.accessTokenTtlSeconds

    /** A path ending a test may name: its next call answers 503, as while the server is briefly down. */
    @Volatile var downOnce: String? = null

    private val users = seed.users.associateBy { it.userId }.toMutableMap()
    private val stores = seed.stores.associateBy { it.storeId }
    private val items = seed.items.associateBy { it.itemId }
    private val places = seed.places
    private val started = Instant.now()
    private val stock = seed.items.associate { it.itemId to it.stock }.toMutableMap()
    private val vouchers = seed.vouchers.associateBy { it.code }
    private val accessTokens = mutableMapOf<String, Pair<String, Long>>()
    private val refreshTokens = mutableMapOf<String, String>()
    private val logins = mutableMapOf<String, PendingLogin>()
    private val orders = mutableMapOf<String, ServerOrder>()
    private val favorites = mutableMapOf<String, MutableSet<String>>()
    private val unlockedStores = mutableMapOf<String, MutableSet<String>>()
    private val userVouchers = mutableMapOf<String, MutableList<String>>()
    private val redeemedVoucherCodes = mutableSetOf<String>()
    private val reminders = mutableMapOf<String, DailyReminder>()
    /** The ratings sent for each order. */
    val ratings = mutableMapOf<String, OrderRatingItem>()
    private val payments = mutableMapOf<String, ServerPayment>()

    /** What the app sent that the server only keeps: tracking events, export requests. */
    val received = mutableListOf<String>()

    private val routes = mutableListOf<Route>()

    val url: String get() = "http://127.0.0.1:${http.address.port}/"

    init {
        auth()
        users()
        items()
        orders()
        vouchers()
        places()
        payments()
        http.createContext("/") { exchange -> handle(exchange) }
    }

    fun start(): StandInApiServer = apply { http.start() }

    fun stop() = http.stop(0)

    /**
     * Opens the login link that authByEmail mailed to [email], as the user does from the mail: the
     * pending login is accepted, and the app's next poll gets tokens. Returns the link's request token.
     */
    fun openLoginLink(email: String): String = synchronized(lock) {
        val login = logins.values.last { it.email.equals(email, true) }
        login.accepted = true
        login.requestToken
    }

    private fun auth() {
        open("api/auth/v3/authByEmail") { call ->
            val email = call.body<EmailAuthenticateRequest>().email
            if (!email.contains('@')) throw Failure(400, "INVALID_EMAIL")
            val user = users.values.firstOrNull { it.email.equals(email, true) }
                ?: return@open call.reply(EmailAuthenticateResponse(state = "TERMS"))
            val login = PendingLogin(user.userId, email)
            logins[login.pollingId] = login
            call.reply(EmailAuthenticateResponse(state = "WAIT", pollingId = login.pollingId))
        }
        open("api/auth/v3/authByRequestPollingId") { call ->
            val request = call.body<AuthByRequestPollingIdRequest>()
            val login = logins[request.requestPollingId]
            if (login == null || !login.email.equals(request.email, true)) throw Failure(400, "UNKNOWN_POLLING_ID")
            // Until the link in the mail is opened, the answer is 202 with no tokens.
            if (!login.accepted) return@open Reply(202, "{}")
            logins.remove(login.pollingId)
            call.reply(tokensFor(login.userId))
        }
        open("api/auth/v3/authByRequestToken") { call ->
            val token = call.body<AuthByRequestTokenRequest>().requestToken
            val login = logins.values.firstOrNull { it.requestToken == token } ?: throw Failure(401, "INVALID_TOKEN")
            logins.remove(login.pollingId)
            call.reply(tokensFor(login.userId))
        }
        open("api/auth/v3/token/refresh") { call ->
            val userId = refreshTokens.remove(call.body<RefreshToken>().refreshToken) ?: throw Failure(401, "UNAUTHORIZED")
            val tokens = tokensFor(userId)
            call.reply(RefreshTokenResult(tokens.accessToken, tokens.refreshToken, tokens.accessTokenTtlSeconds))
        }
        route("api/auth/v3/logout") { call ->
            accessTokens.remove(call.token)
            Reply(200, "")
        }
        open("api/app/v1/app_settings") { call -> call.reply(appSettings()) }
        open("api/tracking/v1/anonymousEvents") { call -> received += call.text; Reply(200, "") }
        route("api/tracking/v1/events") { call -> received += call.text; Reply(200, "") }
        // Pages that the app shows in web views: the blog (its button calls the web view's bridge)
        // and a business user's store portal, which offers a report to download.
        for ((path, body) in mapOf(
            "/blog" to "<h1>Blog</h1><button onclick=\"Android.submitBtnClicked()\">Send</button>",
            "/mystore" to "<h1>My store</h1><a href=\"/mystore/report.csv\" download>Report</a>",
        )) http.createContext(path) { exchange -> respond(exchange, Reply(200, "<html><body>$body</body></html>"), "text/html") }
        http.createContext("/env/v1/list.json") { exchange ->
            respond(exchange, Reply(200, json.encodeToString(EnvironmentListResult.serializer(), EnvironmentListResult(
                listOf(Server("Stand-in", url, false), Server())
            ))))
        }
    }

    private fun users() {
        route("api/user/v1/") { call -> call.reply(user(call.userId)) }
        route("api/user/v1/update") { call ->
            val update = call.body<UserData>()
            val user = users.getValue(call.userId)
            users[user.userId] = user.copy(
                name = update.name.ifEmpty { user.name },
                pushNotificationsOptIn = update.pushNotificationsOptIn,
                newsletterOptIn = update.newsletterOptIn
            )
            update.phoneNumber?.let { received += "phoneNumber ${user.userId} $it" }
            call.reply(user(call.userId))
        }
        route("api/app/v1/user_settings") { call -> call.reply(userSettings(call.userId)) }
        route("api/app/v1/onStartup") { call ->
            call.reply(StartupResponse(appSettings(), userSettings(call.userId), user(call.userId)))
        }
        route("api/user/v1/getPushNotificationAttributes") { call ->
            call.reply(DailyReminderRequestResponse(reminders[call.userId]))
        }
        route("api/user/v1/updatePushNotificationAttributes") { call ->
            val reminder = call.body<DailyReminderRequestResponse>().dailyReminder
            if (reminder == null) reminders.remove(call.userId) else reminders[call.userId] = reminder
            call.reply(DailyReminderRequestResponse(reminders[call.userId]))
        }
        route("api/gdpr/v1/{userId}/exportUserData") { call ->
            call.ownUser()
            received += "exportUserData ${call.userId}"
            Reply(200, "")
        }
        route("api/gdpr/v1/{userId}/deleteUser") { call ->
            call.ownUser()
            users.remove(call.userId)
            accessTokens.values.removeAll { it.first == call.userId }
            refreshTokens.values.removeAll { it == call.userId }
            Reply(200, "")
        }
        route("api/impact/v1/{userId}/co2eSaved") { call ->
            call.ownUser()
            call.reply(Co2eSavedResponse(collected(call.userId).sumOf { items.getValue(it.itemId).co2e * it.quantity }))
        }
        route("api/impact/v1/{userId}/moneySaved") { call ->
            call.ownUser()
            // Newest month first, the current month always among them (with 0 bags when nothing was collected).
            val bags = collected(call.userId).groupBy { it.month }.mapValues { (_, month) -> month.sumOf { it.quantity } }
            call.reply(MoneySavedResponse((bags.keys + month(Instant.now())).sortedDescending().map { month ->
                MonthlySaving(bags[month] ?: 0, month)
            }))
        }
    }

    private fun items() {
        route("api/item/v8/") { call ->
            call.reply(ListItemResponse(search(call.userId, call.body<ListItemRequest>())))
        }
        route("api/item/v8/count/") { call -> Reply(200, search(call.userId, call.body<ListItemRequest>()).size.toString()) }
        route("api/discover/v1/") { call ->
            val request = call.body<DiscoverAllBucketsRequest>()
            call.reply(DiscoverAllBucketsResponse(BUCKETS.map { bucket(call.userId, it, request.location, request.radius, request.filter) }))
        }
        route("api/discover/v1/bucket") { call ->
            val request = call.body<DiscoverSingleBucketRequest>()
            val type = request.fillerType?.takeIf { it in BUCKETS } ?: throw Failure(400, "UNKNOWN_BUCKET")
            call.reply(DiscoverSingleBucketResponse(bucket(call.userId, type, request.location, request.radius, request.filter)))
        }
        route("api/item/v7/{itemId}") { call ->
            call.reply(item(call.userId, call.seededItem(), call.body<ItemRequest>().location))
        }
        route("api/item/v7/{itemId}/setFavorite") { call ->
            val itemId = call.seededItem().itemId
            val mine = favorites.getOrPut(call.userId) { mutableSetOf() }
            if (call.body<SetFavoriteRequest>().isFavorite) mine += itemId else mine -= itemId
            Reply(200, "")
        }
        route("api/widget/v1/getfavorites") { call ->
            call.reply(ListItemResponse(favoriteItems(call.userId, null)))
        }
        route("api/store/v4/{storeId}") { call ->
            val store = stores[call.path["storeId"]]?.takeIf { visibleStore(call.userId, it) } ?: throw Failure(404, "STORE_NOT_FOUND")
            val location = call.body<StoreRequest>().location
            val storeItems = items.values.filter { it.storeId == store.storeId }.map { item(call.userId, it, location) }
            call.reply(storeInfo(store, location).copy(items = storeItems))
        }
        route("api/manufactureritem/v1/") { call ->
            val request = call.body<ManufacturerItemsRequest>()
            if (request.pageSize < 1 || request.page < 1) throw Failure(400, "BAD_PAGE")
            // Parcels are sent anywhere in the country, so they are listed whatever the distance.
            val parcels = items.values.filter { it.itemType == "MANUFACTURER" && visible(call.userId, it) }
                .drop((request.page - 1) * request.pageSize).take(request.pageSize)
                .map { item(call.userId, it, null) }
                .map {
                    ManufacturerItem(it.displayName, it.distance, it.information, it.itemsAvailable, it.newItem, it.pickupLocation,
                        it.purchaseEnd, it.soldOutAt, it.store, it.favorite, it.sharingUrl, it.userPurchaseLimit, it.nextSalesWindowPurchaseStart)
                }
            call.reply(ManufacturerItemsResponse(parcels))
        }
        route("api/item/v7/{itemId}/getPriceCalculations") { call ->
            val item = call.seededItem()
            val quantity = call.body<GetPriceCalculationsRequest>().quantity
            val limit = minOf(stock.getValue(item.itemId), item.userPurchaseLimit ?: Int.MAX_VALUE)
            if (quantity < 1 || quantity > limit) throw Failure(400, "INVALID_QUANTITY")
            // One entry per quantity up to the one asked for.
            call.reply((1..quantity).map { PriceCalculation(it, OrderPrice(item.currency, item.price * it)) })
        }
        route("api/hiddenstore/v2/unlock") { call ->
            val code = call.body<UnlockHiddenStoreRequest>().code
            val store = stores.values.firstOrNull { it.hiddenCode != null && it.hiddenCode.equals(code, true) }
                ?: throw Failure(400, "INVALID_HIDDEN_STORE_CODE")
            unlockedStores.getOrPut(call.userId) { mutableSetOf() } += store.storeId
            call.reply(UnlockHiddenStoreResponse(true))
        }
        route("api/hiddenstore/v2/remove") { call ->
            val storeId = call.body<RemoveHiddenStoreRequest>().storeId
            call.reply(RemoveHiddenStoreResponse(unlockedStores[call.userId]?.remove(storeId) == true))
        }
    }

    private fun payments() {
        route("api/paymentMethod/v1/") { call ->
            val types = when (users.getValue(call.userId).countryIso) {
                "NL" -> listOf(PaymentType.IDEAL, PaymentType.CREDITCARD)
                "PT" -> listOf(PaymentType.MBWAY, PaymentType.CREDITCARD)
                "PL" -> listOf(PaymentType.BLIK, PaymentType.CREDITCARD)
                else -> listOf(PaymentType.CREDITCARD, PaymentType.GOOGLEPAY)
            }
            call.reply(PaymentMethodsResponse(types.map { PaymentMethods(it, false) }))
        }
        route("api/order/v7/{orderId}/pay") { call ->
            val order = call.ownOrder()
            if (order.state != OrderState.ACTIVE || order.paid) throw Failure(400, "ORDER_NOT_PAYABLE")
            val request = call.body<CreatePaymentRequest>()
            if (request.token.isNullOrEmpty()) throw Failure(400, "MISSING_PAYMENT_DETAILS")
            // The payment provider's token says whether the shopper's payment went through. A
            // refused payment gives the order up, and its stock goes back on sale.
            val state = if (StandInPayments.isPaid(request.token)) PaymentState.AUTHORIZED else PaymentState.FAILED
            if (state == PaymentState.AUTHORIZED) {
                order.paid = true
            } else {
                orders.remove(order.orderId)
                stock[order.itemId] = stock.getValue(order.itemId) + order.quantity
            }
            val payment = ServerPayment(UUID.randomUUID().toString(), call.userId, order.orderId, state)
            payments[payment.paymentId] = payment
            call.reply(PaymentResponse(payment.paymentId, payment.orderId, payment.state))
        }
        route("api/payment/v3/{paymentId}") { call ->
            val payment = payments[call.path["paymentId"]]?.takeIf { it.userId == call.userId }
                ?: throw Failure(404, "PAYMENT_NOT_FOUND")
            call.reply(PaymentResponse(payment.paymentId, payment.orderId, payment.state))
        }
        route("api/order/v7/{orderId}/setAddress") { call ->
            val order = call.ownOrder()
            val address = call.body<UserAddress>()
            val valid = listOf(address.name, address.addressLine, address.city).all { !it.isNullOrBlank() } &&
                address.postalCode?.trim()?.matches(Regex("[A-Za-z0-9 -]{3,10}")) == true
            if (valid) order.address = address
            call.reply(UserAddressValidationResponse(valid))
        }
    }

    private fun orders() {
        route("api/order/v7/create/{itemId}") { call ->
            val item = call.seededItem()
            val count = call.body<CreateOrderRequest>().itemCount
            if (count < 1) throw Failure(400, "INVALID_QUANTITY")
            if (stock.getValue(item.itemId) < count) throw Failure(400, "SOLD_OUT")
            stock[item.itemId] = stock.getValue(item.itemId) - count
            val order = ServerOrder(UUID.randomUUID().toString(), call.userId, item.itemId, count, month = month(Instant.now()))
            orders[order.orderId] = order
            call.reply(CreateOrderResponse(order.orderId))
        }
        route("api/order/v7/{orderId}/abort") { call -> cancel(call) }
        route("api/order/v7/{orderId}/cancel") { call -> cancel(call) }
        route("api/order/v7/active") { call ->
            call.reply(OrderListResult(Instant.now().toString(), ordersOf(call.userId).filter { it.state == OrderState.ACTIVE }.map(::order)))
        }
        route("api/order/v7/inactive") { call ->
            val page = pageOf(call.body<ListOrdersRequest>(), ordersOf(call.userId).filter { it.state != OrderState.ACTIVE })
            call.reply(OrderListResult(Instant.now().toString(), page.map(::order)))
        }
        route("api/order/v7/") { call ->
            val page = pageOf(call.body<ListOrdersRequest>(), ordersOf(call.userId))
            call.reply(OrderListMonthlyResult(Instant.now().toString(), page.groupBy { it.month }.map { (month, list) ->
                MonthlyOrders(month, list.map(::order))
            }))
        }
        route("api/order/v7/{orderId}") { call -> call.reply(OrderResult(order(call.ownOrder()))) }
        route("api/order/v7/{orderId}/redeem") { call ->
            val order = call.ownOrder()
            val item = items.getValue(order.itemId)
            val now = Instant.now()
            val state = when {
                order.state == OrderState.REDEEMED -> RedeemState.ALREADY_REDEEMED
                order.state != OrderState.ACTIVE -> RedeemState.NOT_REDEEMABLE
                now.isBefore(pickupStart(item)) || now.isAfter(pickupEnd(item)) -> RedeemState.OUTSIDE_REDEEM_PERIOD
                else -> RedeemState.SUCCESS
            }
            if (state == RedeemState.SUCCESS) {
                order.state = OrderState.REDEEMED
                order.month = month(now)
            }
            call.reply(RedeemResponse(state))
        }
        route("api/order/v7/{orderId}/markNotCollected") { call ->
            val order = call.ownOrder()
            if (order.state != OrderState.ACTIVE) throw Failure(400, "ORDER_NOT_ACTIVE")
            order.state = OrderState.NOT_COLLECTED
            Reply(200, "")
        }
        route("api/order/v7/{orderId}/rate") { call ->
            val order = call.ownOrder()
            if (order.state != OrderState.REDEEMED) throw Failure(400, "ORDER_NOT_RATEABLE")
            ratings[order.orderId] = call.body()
            Reply(200, "")
        }
        route("api/order/v7/{orderId}/wouldBuyAgain") { call ->
            val order = call.ownOrder()
            val answer = call.body<WouldBuyAgainRequest>()
            received += "wouldBuyAgain ${order.orderId} ${answer.wouldBuyAgain}"
            Reply(200, "")
        }
        route("api/order/v7/{orderId}/charityPickupDocumentUrl") { call ->
            val order = call.ownOrder()
            call.reply(CharityPickupDocumentResponse("https://127.0.0.1/charity/${order.orderId}.pdf"))
        }
        route("api/order/v7/{receiptId}/sendOrderConfirmedEmail") { call ->
            val receiptId = call.path["receiptId"]
            val email = call.body<OrderConfirmedEmailRequest>().email
            if (email.isNullOrBlank() || !email.contains("@")) throw Failure(400, "INVALID_EMAIL")
            received += "orderConfirmedEmail $receiptId $email"
            Reply(200, "")
        }
        route("api/userfeedback/v1/sendFeedback") { call ->
            val feedback = call.body<UserFeedbackRequest>()
            received += "userFeedback ${call.userId} ${feedback.rating} ${feedback.review}"
            Reply(200, "")
        }
    }

    private fun vouchers() {
        route("api/voucher/v3/") { call ->
            call.reply(VoucherList(userVouchers[call.userId].orEmpty().map { Voucher(VoucherState.ACTIVE) }))
        }
        route("api/voucher/v3/add") { call ->
            val code = call.body<AddVoucherRequest>().code.orEmpty().trim().uppercase()
            if (code !in vouchers) throw Failure(400, "VOUCHER_CODE_NOT_FOUND")
            if (code in redeemedVoucherCodes) throw Failure(400, "VOUCHER_ALREADY_USED")
            redeemedVoucherCodes += code
            userVouchers.getOrPut(call.userId) { mutableListOf() } += code
            val voucher = vouchers.getValue(code)
            call.reply(AddVoucherResponse(VoucherDetails(voucher.voucherId, voucher.countryId, voucher.filterType, voucher.termsLink)))
        }
        route("api/voucher/v3/{voucherId}") { call ->
            val voucher = call.ownVoucher()
            call.reply(VoucherDetails(voucher.voucherId, voucher.countryId, voucher.filterType, voucher.termsLink))
        }
        route("api/voucher/v3/{voucherId}/storeFilterList") { call ->
            val voucher = call.ownVoucher()
            val names = voucher.stores.map { VoucherFilterStore(stores.getValue(it).name) }.toTypedArray()
            call.reply(when (voucher.filterType) {
                FilterType.WHITELIST -> VoucherFilterResponse(whitelist = names)
                FilterType.BLACKLIST -> VoucherFilterResponse(blacklist = names)
                FilterType.NONE -> VoucherFilterResponse()
            })
        }
    }

    private fun places() {
        route("api/location/v1/search") { call ->
            val query = call.body<LocationRequest>().query.trim()
            if (query.isEmpty()) throw Failure(400, "EMPTY_QUERY")
            call.reply(SearchLocationResponse(places.filter { it.address.contains(query, true) }
                .map { GeoLocation(it.latitude, it.longitude, it.address) }))
        }
        route("api/location/v1/lookup") { call ->
            val at = call.body<GeoLocation>()
            val nearest = places.minByOrNull { km(it.latitude, it.longitude, LatLngInfo(at.latitude, at.longitude)) }
            call.reply(ReverseLookupResponse(nearest?.let { GeoLocation(at.latitude, at.longitude, it.address) }))
        }
    }

    private fun cancel(call: Call): Reply {
        val order = call.ownOrder()
        val state = if (order.state != OrderState.ACTIVE) {
            CancelOrderState.ALREADY_CANCELLED
        } else {
            // A cancelled order stays in the user's history as cancelled, and its stock goes back on sale.
            order.state = OrderState.CANCELLED
            stock[order.itemId] = stock.getValue(order.itemId) + order.quantity
            CancelOrderState.SUCCESS
        }
        return call.reply(CancelOrderResponse(state))
    }

    private fun tokensFor(userId: String): LoginResponse {
        val access = UUID.randomUUID().toString()
        val refresh = UUID.randomUUID().toString()
        accessTokens[access] = userId to System.currentTimeMillis() + accessTokenTtlSeconds * 1000
        refreshTokens[refresh] = userId
        return LoginResponse(access, refresh, accessTokenTtlSeconds)
    }

    private fun appSettings() = AppSettings(users.values.map { it.countryIso }.distinct().map { CountrySettings(it) })

    private fun user(userId: String) = users.getValue(userId).let {
        UserData(it.userId, it.name, it.countryIso, it.isBusiness, it.pushNotificationsOptIn, it.newsletterOptIn, it.email)
    }

    private fun userSettings(userId: String) = UserSettings(
        hasActiveOrders = ordersOf(userId).any { it.state == OrderState.ACTIVE },
        hasAnyVouchers = userVouchers[userId].orEmpty().isNotEmpty(),
        showManufacturerItems = users.getValue(userId).delivery,
        blogUrl = url + "blog",
        // a business user's store portal (a page with a download link)
        myStoreUrl = if (users.getValue(userId).isBusiness) url + "mystore?store=201" else null
    )

    private fun ordersOf(userId: String) = orders.values.filter { it.userId == userId }

    private fun collected(userId: String) = ordersOf(userId).filter { it.state == OrderState.REDEEMED }

    private fun <T> pageOf(request: ListOrdersRequest, list: List<T>): List<T> {
        val size = request.paging?.pageSize ?: list.size.coerceAtLeast(1)
        return list.drop((request.paging?.page ?: 0) * size).take(size)
    }

    private fun order(order: ServerOrder): Order {
        val item = items.getValue(order.itemId)
        val store = stores.getValue(item.storeId)
        val pickup = OrderInterval(pickupEnd(item).toString(), pickupStart(item).toString())
        return Order(
            orderId = order.orderId,
            state = order.state,
            orderType = item.itemType,
            itemId = item.itemId,
            storeId = store.storeId,
            storeName = store.name,
            storeNameAndBranch = store.name,
            pickupInterval = pickup,
            redeemInterval = pickup,
            priceIncludingTaxes = OrderPrice(item.currency, item.price * order.quantity)
        )
    }

    private fun search(userId: String, request: ListItemRequest) = items.values
        .filter { visible(userId, it) }
        // Parcels are sent to the door, so they are not among the items around a place.
        .filter { it.itemType != "MANUFACTURER" }
        .filter { !request.hiddenOnly || stores.getValue(it.storeId).hiddenCode != null }
        .filter { !request.withStockOnly || stock.getValue(it.itemId) > 0 }
        .filter { it.itemId != request.soldOutItemId }
        .filter { !request.favoritesOnly || it.itemId in favorites[userId].orEmpty() }
        .filter { request.filter == null || matches(it, request.filter) }
        .map { item(userId, it, request.location) }
        .filter { request.radius == null || request.location == null || it.distance <= request.radius!! }
        .sortedWith(order(request.filter?.sortOption))
        .let { list ->
            val size = request.paging?.pageSize ?: request.pageSize
            if (size == null) list else list.drop((request.paging?.page ?: 0) * size).take(size)
        }

    private fun bucket(userId: String, type: String, location: LatLngInfo?, radius: Double?, filter: Filters?): DiscoverBucket {
        val list = when (type) {
            "Favorites" -> favoriteItems(userId, location)
            else -> search(userId, ListItemRequest(location = location, radius = radius, withStockOnly = true, filter = filter))
        }
        return DiscoverBucket(type, BUCKET_TITLES.getValue(type), list)
    }

    /** The filters' search text matches the store's or the item's name; hidden sold out and categories narrow. */
    private fun matches(item: SeedItem, filter: Filters): Boolean {
        val text = filter.searchText.trim()
        return (text.isEmpty() || stores.getValue(item.storeId).name.contains(text, true) || item.name.contains(text, true)) &&
            (!filter.hideSoldOut || stock.getValue(item.itemId) > 0) &&
            (filter.categories.isEmpty() || item.category in filter.categories)
    }

    /** Nearest first; by pickup time, the earliest pickup first, then the nearest. */
    private fun order(sort: SortOption?): Comparator<Item> = when (sort) {
        SortOption.PICKUP_TIME -> compareBy<Item>({ it.pickupInterval.intervalStart }, { it.distance })
        else -> compareBy { it.distance }
    }

    private fun favoriteItems(userId: String, location: LatLngInfo?) = favorites[userId].orEmpty()
        .map { items.getValue(it) }.filter { visible(userId, it) }.map { item(userId, it, location) }

    /** A hidden store's items are seen only by users who unlocked it with its code. */
    private fun visible(userId: String, item: SeedItem) =
        stores.getValue(item.storeId).hiddenCode == null || item.storeId in unlockedStores[userId].orEmpty()

    private fun item(userId: String, item: SeedItem, location: LatLngInfo?): Item {
        val store = stores.getValue(item.storeId)
        val left = stock.getValue(item.itemId)
        return Item(
            displayName = "${store.name} - ${item.name}",
            itemType = item.itemType,
            distance = location?.let { km(store.latitude, store.longitude, it) } ?: 0.0,
            information = ItemInformation(
                item.itemId, packagingOption = PackagingOption(item.packaging), itemCategory = item.category,
                name = item.name, description = item.description, price = OrderPrice(item.currency, item.price)
            ),
            itemsAvailable = left,
            itemState = if (left == 0) ItemState.SOLD_OUT else null,
            pickupLocation = LatLngInfo(store.latitude, store.longitude),
            purchaseEnd = pickupEnd(item).toString(),
            store = storeInfo(store, location),
            sharingUrl = "https://share.example/item/${item.itemId}/",
            favorite = item.itemId in favorites[userId].orEmpty(),
            userPurchaseLimit = item.userPurchaseLimit,
            pickupInterval = PickupInterval(pickupStart(item).toString())
        )
    }

    private fun storeInfo(store: SeedStore, location: LatLngInfo?) = StoreInformation(
        store.storeId, store.name, store.branch, store.address, LatLngInfo(store.latitude, store.longitude),
        location?.let { km(store.latitude, store.longitude, it) },
        badges = store.badges
    )

    private fun visibleStore(userId: String, store: SeedStore) =
        store.hiddenCode == null || store.storeId in unlockedStores[userId].orEmpty()

    private fun pickupStart(item: SeedItem): Instant = started.plusSeconds(item.pickupStartMinutes * 60L)

    private fun pickupEnd(item: SeedItem): Instant = started.plusSeconds(item.pickupEndMinutes * 60L)

    private fun month(at: Instant) = at.atOffset(ZoneOffset.UTC).toString().take(7)

    private fun km(latitude: Double, longitude: Double, to: LatLngInfo): Double {
        val dLat = Math.toRadians(to.latitude - latitude)
        val dLng = Math.toRadians(to.longitude - longitude)
        val a = sin(dLat / 2) * sin(dLat / 2) +
            cos(Math.toRadians(latitude)) * cos(Math.toRadians(to.latitude)) * sin(dLng / 2) * sin(dLng / 2)
        return 6371.0 * 2 * atan2(sqrt(a), sqrt(1 - a))
    }

    // -- transport --

    private class Route(val pattern: String, val authorized: Boolean, val handler: (Call) -> Reply) {
        val names = Regex("\\{(\\w+)}").findAll(pattern).map { it.groupValues[1] }.toList()
        val regex = Regex("/" + pattern.replace(Regex("\\{\\w+}"), "([^/]+)"))
    }

    private class Failure(val status: Int, val code: String) : Exception(code)

    class Reply(val status: Int, val body: String)

    private inner class Call(val path: Map<String, String>, val text: String, val token: String?, val userId: String) {
        inline fun <reified T> body(): T = try {
            json.decodeFromString(serializer<T>(), text.ifEmpty { "{}" })
        } catch (e: IllegalArgumentException) {
            throw Failure(400, "BAD_REQUEST")
        }

        inline fun <reified T> reply(value: T) = Reply(200, json.encodeToString(serializer<T>(), value))

        fun ownUser() {
            if (path["userId"] != userId) throw Failure(403, "FORBIDDEN")
        }

        fun ownOrder(): ServerOrder =
            orders[path["orderId"]]?.takeIf { it.userId == userId } ?: throw Failure(404, "ORDER_NOT_FOUND")

        fun seededItem(): SeedItem =
            items[path["itemId"]]?.takeIf { visible(userId, it) } ?: throw Failure(404, "ITEM_NOT_FOUND")

        fun ownVoucher(): SeedVoucher = vouchers.values.firstOrNull {
            it.voucherId == path["voucherId"] && it.code in userVouchers[userId].orEmpty()
        } ?: throw Failure(404, "VOUCHER_NOT_FOUND")
    }

    /** A call that needs the user's valid access token. */
    private fun route(pattern: String, handler: (Call) -> Reply) {
        routes += Route(pattern, true, handler)
    }

    /** A call that goes without one. */
    private fun open(pattern: String, handler: (Call) -> Reply) {
        routes += Route(pattern, false, handler)
    }

    private fun handle(exchange: HttpExchange) {
        val reply = try {
            val path = exchange.requestURI.rawPath
            if (downOnce?.let { path.endsWith(it) } == true) throw Failure(503, "UNAVAILABLE").also { downOnce = null }
            // Exact paths first, so "api/order/v7/active" is not taken for an order id.
            val route = routes.sortedBy { it.names.size }.firstOrNull { it.regex.matches(path) }
                ?: throw Failure(404, "NOT_FOUND")
            if (exchange.requestMethod != "POST") throw Failure(405, "METHOD_NOT_ALLOWED")
            val values = route.regex.matchEntire(path)!!.groupValues.drop(1)
            val text = exchange.requestBody.readBytes().decodeToString()
            val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
            synchronized(lock) {
                val userId = accessTokens[token]?.takeIf { it.second > System.currentTimeMillis() }?.first
                    ?.takeIf { it in users }
                if (route.authorized && userId == null) throw Failure(401, "UNAUTHORIZED")
                route.handler(Call(route.names.zip(values).toMap(), text, token, userId.orEmpty()))
            }
        } catch (failure: Failure) {
            Reply(failure.status, """{"errors":[{"code":"${failure.code}"}]}""")
        }
        respond(exchange, reply)
    }

    private fun respond(exchange: HttpExchange, reply: Reply, contentType: String = "application/json") {
        val bytes = reply.body.encodeToByteArray()
        exchange.responseHeaders.add("Content-Type", contentType)
        exchange.sendResponseHeaders(reply.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    // -- data --

    private class PendingLogin(val userId: String, val email: String) {
        val pollingId: String = UUID.randomUUID().toString()
        val requestToken: String = UUID.randomUUID().toString()
        var accepted = false
    }

    private class ServerOrder(
        val orderId: String,
        val userId: String,
        val itemId: String,
        val quantity: Int,
        var state: OrderState = OrderState.ACTIVE,
        var month: String,
        var paid: Boolean = false,
        var address: UserAddress? = null,
    )

    private class ServerPayment(val paymentId: String, val userId: String, val orderId: String, val state: PaymentState)

    @Serializable
    data class Seed(
        val accessTokenTtlSeconds: Long,
        val users: List<SeedUser>,
        val stores: List<SeedStore>,
        val items: List<SeedItem>,
        val vouchers: List<SeedVoucher>,
        val places: List<SeedPlace>,
    )

    @Serializable
    data class SeedUser(
        val userId: String,
        val email: String,
        val name: String,
        val countryIso: String,
        val pushNotificationsOptIn: Boolean = false,
        val newsletterOptIn: Boolean = false,
        val isBusiness: Boolean = false,
        /** Whether parcels are delivered to this user (the delivery tab). */
        val delivery: Boolean = false,
    )

    @Serializable
    data class SeedStore(
        val storeId: String,
        val name: String,
        val latitude: Double,
        val longitude: Double,
        val hiddenCode: String? = null,
        val branch: String? = null,
        val address: String? = null,
        val badges: List<app.model.StoreBadge> = emptyList(),
    )

    /** An item; its pickup window is given in minutes from the server's start. */
    @Serializable
    data class SeedItem(
        val itemId: String,
        val storeId: String,
        val name: String,
        val itemType: String,
        val category: String,
        val packaging: String,
        val stock: Int,
        val price: Double,
        val currency: String,
        val co2e: Double,
        val pickupStartMinutes: Int,
        val pickupEndMinutes: Int,
        val userPurchaseLimit: Int? = null,
        val description: String? = null,
    )

    @Serializable
    data class SeedVoucher(
        val code: String,
        val voucherId: String,
        val countryId: String,
        val filterType: FilterType,
        val stores: List<String> = emptyList(),
        val termsLink: String? = null,
    )

    @Serializable
    data class SeedPlace(val address: String, val latitude: Double, val longitude: Double)

    companion object {
        private val BUCKETS = listOf("NearBy", "Favorites")
        private val BUCKET_TITLES = mapOf("NearBy" to "Nearby", "Favorites" to "Your favourites")

        fun loadSeed(): Seed = StandInApiServer::class.java.getResourceAsStream("/stubs/api/seed.json")!!
            .use { AuthService.json.decodeFromString(Seed.serializer(), it.readBytes().decodeToString()) }
    }
}
