/*
 * Declares the client's calls to the web service as a Retrofit interface, which Retrofit
 * implements at runtime. Each method maps to one HTTP request. Its relative path is resolved
 * against the base URL of the Retrofit instance that creates the interface, its @Body object is
 * serialized by that instance's converter, and the reply is parsed into the declared return type.
 * Every method is a suspend function, so callers run them from coroutines. Plain model return
 * types throw on non-2xx statuses, while Response return types hand the status and error body to
 * the caller. Only getEnvironmentList uses GET with a full URL, which Retrofit uses as given
 * instead of resolving it against the base URL.
 */
package api

import com.app.tgtg.model.remote.AbortOrderResponse
import com.app.tgtg.model.remote.AppSettings
import com.app.tgtg.model.remote.CancelOrderResponse
import com.app.tgtg.model.remote.CharityPickupDocumentResponse
import com.app.tgtg.model.remote.EnvironmentListResult
import com.app.tgtg.model.remote.OrderListMonthlyResult
import com.app.tgtg.model.remote.OrderListResult
import com.app.tgtg.model.remote.PushToken
import com.app.tgtg.model.remote.RedeemResponse
import com.app.tgtg.model.remote.RefreshToken
import com.app.tgtg.model.remote.RefreshTokenResult
import com.app.tgtg.model.remote.StoreLocationListResult
import com.app.tgtg.model.remote.UserData
import com.app.tgtg.model.remote.UserSettings
import com.app.tgtg.model.remote.discover.request.DiscoverAllBucketsRequest
import com.app.tgtg.model.remote.discover.request.DiscoverSingleBucketRequest
import com.app.tgtg.model.remote.discover.response.DiscoverAllBucketsResponse
import com.app.tgtg.model.remote.discover.response.DiscoverSingleBucketResponse
import com.app.tgtg.model.remote.feedback.request.UserFeedbackRequest
import com.app.tgtg.model.remote.hiddenstores.request.RemoveHiddenStoreRequest
import com.app.tgtg.model.remote.hiddenstores.request.UnlockHiddenStoreRequest
import com.app.tgtg.model.remote.hiddenstores.response.RemoveHiddenStoreResponse
import com.app.tgtg.model.remote.hiddenstores.response.UnlockHiddenStoreResponse
import com.app.tgtg.model.remote.item.StoreInformation
import com.app.tgtg.model.remote.item.requests.ConsentScreenEventRequest
import com.app.tgtg.model.remote.item.requests.GetPriceCalculationsRequest
import com.app.tgtg.model.remote.item.requests.ItemRequest
import com.app.tgtg.model.remote.item.requests.ListItemRequest
import com.app.tgtg.model.remote.item.requests.SetFavoriteRequest
import com.app.tgtg.model.remote.item.requests.TrackingEventsRequest
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.model.remote.item.response.ListItemResponse
import com.app.tgtg.model.remote.manufacturer.request.ManufacturerItemsRequest
import com.app.tgtg.model.remote.manufacturer.request.ManufacturerTooltipMarkAsSeenRequest
import com.app.tgtg.model.remote.manufacturer.response.ManufacturerItemsResponse
import com.app.tgtg.model.remote.manufacturer.response.ManufacturerRateableOrder
import com.app.tgtg.model.remote.mapService.GeoLocation
import com.app.tgtg.model.remote.mapService.request.LocationRequest
import com.app.tgtg.model.remote.mapService.response.ReverseLookupResponse
import com.app.tgtg.model.remote.mapService.response.SearchLocationResponse
import com.app.tgtg.model.remote.order.AdditionalAuthRequest
import com.app.tgtg.model.remote.order.OrderInfo
import com.app.tgtg.model.remote.order.OrderRatingItem
import com.app.tgtg.model.remote.order.OrderResult
import com.app.tgtg.model.remote.order.request.CancelOrderRequest
import com.app.tgtg.model.remote.order.request.CreateOrderRequest
import com.app.tgtg.model.remote.order.request.CreatePaymentRequest
import com.app.tgtg.model.remote.order.request.ListActiveOrdersRequest
import com.app.tgtg.model.remote.order.request.ListOrdersRequest
import com.app.tgtg.model.remote.order.request.OrderConfirmedEmailRequest
import com.app.tgtg.model.remote.order.request.WouldBuyAgainRequest
import com.app.tgtg.model.remote.order.response.CreateOrderResponse
import com.app.tgtg.model.remote.order.response.PaymentResponse
import com.app.tgtg.model.remote.payment.PriceCalculation
import com.app.tgtg.model.remote.payment.request.DeleteCardRequest
import com.app.tgtg.model.remote.payment.request.PaymentMethodsRequest
import com.app.tgtg.model.remote.payment.response.BiometricsResponse
import com.app.tgtg.model.remote.payment.response.DeleteCardResponse
import com.app.tgtg.model.remote.payment.response.PaymentMethodsResponse
import com.app.tgtg.model.remote.privacy.DeleteUserRequest
import com.app.tgtg.model.remote.privacy.ExportUserRequest
import com.app.tgtg.model.remote.store.requests.StoreRequest
import com.app.tgtg.model.remote.support.request.BusinessSupportRequest
import com.app.tgtg.model.remote.support.request.ConsumerSupportRequest
import com.app.tgtg.model.remote.support.response.ConsumerRefundChoiceRequest
import com.app.tgtg.model.remote.support.response.ConsumerSupportResponse
import com.app.tgtg.model.remote.support.response.SupportPictureUploadResponse
import com.app.tgtg.model.remote.user.requests.AuthByRequestPinRequest
import com.app.tgtg.model.remote.user.requests.AuthByRequestPollingIdRequest
import com.app.tgtg.model.remote.user.requests.AuthByRequestTokenRequest
import com.app.tgtg.model.remote.user.requests.DirectWebToAppLoginRequest
import com.app.tgtg.model.remote.user.requests.EmailAuthenticateRequest
import com.app.tgtg.model.remote.user.requests.EmailChangeRequest
import com.app.tgtg.model.remote.user.requests.LoginByThirdPartyRequest
import com.app.tgtg.model.remote.user.requests.RedeemCharityOrderRequest
import com.app.tgtg.model.remote.user.requests.ResendWelcomeEmailRequest
import com.app.tgtg.model.remote.user.requests.SelfOnboardRequest
import com.app.tgtg.model.remote.user.requests.SignUpByEmailRequest
import com.app.tgtg.model.remote.user.requests.SignUpByThirdPartyRequest
import com.app.tgtg.model.remote.user.requests.UserAddress
import com.app.tgtg.model.remote.user.response.Co2eSavedResponse
import com.app.tgtg.model.remote.user.response.DailyReminderRequestResponse
import com.app.tgtg.model.remote.user.response.EmailAuthenticateResponse
import com.app.tgtg.model.remote.user.response.EmailSignupResponse
import com.app.tgtg.model.remote.user.response.EmailStatusResponse
import com.app.tgtg.model.remote.user.response.LoginResponse
import com.app.tgtg.model.remote.user.response.MePageResponse
import com.app.tgtg.model.remote.user.response.MoneySavedResponse
import com.app.tgtg.model.remote.user.response.StartupResponse
import com.app.tgtg.model.remote.user.response.UserAddressValidationResponse
import com.app.tgtg.model.remote.voucher.request.AddVoucherRequest
import com.app.tgtg.model.remote.voucher.request.VoucherDetailRequest
import com.app.tgtg.model.remote.voucher.request.VoucherFilterRequest
import com.app.tgtg.model.remote.voucher.request.VoucherListRequest
import com.app.tgtg.model.remote.voucher.response.AddVoucherResponse
import com.app.tgtg.model.remote.voucher.response.VoucherDetails
import com.app.tgtg.model.remote.voucher.response.VoucherFilterResponse
import com.app.tgtg.model.remote.voucher.response.VoucherList
import com.app.tgtg.model.remote.widgets.request.FavouriteWidgetRequest
import com.app.tgtg.model.remote.widgets.response.FavouriteWidgetResponse

import okhttp3.MultipartBody
import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path

// Retrofit API interface for the web service

interface ApiService {
    /**
     * Returns the parsed EmailSignupResponse directly, so an HTTP error status surfaces as an
     * exception from the suspend call rather than as a returned value; the same holds for every
     * method here whose return type is not Response.
     */
    @POST("api/auth/v3/signUpByEmail")
    suspend fun signUpByEmail(@Body body: SignUpByEmailRequest): EmailSignupResponse

    /**
     * Shares the exception-on-error behaviour of signUpByEmail and returns its own response model
     * instead of LoginResponse.
     */
    @POST("api/auth/v3/authByEmail")
    suspend fun authByEmail(@Body body: EmailAuthenticateRequest): EmailAuthenticateResponse

    @POST("api/auth/v3/authByRequestToken")
    suspend fun authByRequestToken(@Body body: AuthByRequestTokenRequest): LoginResponse

    /**
     * Unlike the sibling auth calls, this one returns the full Response. A caller repeating this
     * request can read each attempt's status code without catching an exception, and body() is
     * null whenever the status is not successful.
     */
    @POST("api/auth/v3/authByRequestPollingId")
    suspend fun authByRequestPollingId(@Body body: AuthByRequestPollingIdRequest): Response<LoginResponse>

    /**
     * Returns a LoginResponse like the token and third-party variants, so all of them can feed the
     * same login handling in callers.
     */
    @POST("api/auth/v3/authByRequestPin")
    suspend fun authByRequestPin(@Body body: AuthByRequestPinRequest): LoginResponse

    @POST("api/auth/v3/loginByThirdParty")
    suspend fun loginByThirdParty(@Body body: LoginByThirdPartyRequest): LoginResponse

    @POST("api/auth/v3/signUpByThirdParty")
    suspend fun signUpByThirdParty(@Body body: SignUpByThirdPartyRequest): LoginResponse

    @POST("api/auth/v3/loginByDirectWebToAppLoginToken")
    suspend fun loginByDirectWebToApp(@Body body: DirectWebToAppLoginRequest): LoginResponse

    /**
     * Takes the same ListItemRequest type as countItems, so one request object can drive both the
     * list and its count.
     */
    @POST("api/item/v8/")
    suspend fun listItems(@Body body: ListItemRequest): ListItemResponse

    /**
     * The reply must be a bare number that the converter can read as an Int; a body holding an
     * object or list fails parsing and the call throws.
     */
    @POST("api/item/v8/count/")
    suspend fun countItems(@Body body: ListItemRequest): Int

    @POST("api/discover/v1/bucket")
    suspend fun getDiscoverSingleBucket(@Body body: DiscoverSingleBucketRequest): DiscoverSingleBucketResponse

    @POST("api/discover/v1/")
    suspend fun getDiscoverAllBuckets(@Body body: DiscoverAllBucketsRequest): DiscoverAllBucketsResponse

    @POST("api/store/v4/{storeId}")
    suspend fun getStore(@Path("storeId", encoded = true) id: String, @Body body: StoreRequest): StoreInformation

    @POST("api/user/v1/getPushNotificationAttributes")
    suspend fun getPushNotificationAttributes(): DailyReminderRequestResponse

    /**
     * Uses the same DailyReminderRequestResponse type for the request body and for the parsed
     * reply.
     */
    @POST("api/user/v1/updatePushNotificationAttributes")
    suspend fun updatePushNotificationAttributes(@Body body: DailyReminderRequestResponse): DailyReminderRequestResponse

    @POST("api/user/v1/emailChangeRequest")
    suspend fun requestEmailChange(@Body body: EmailChangeRequest): ResponseBody

    /**
     * Takes the same ListOrdersRequest as listMonthlyOrders but parses the reply into
     * OrderListResult instead of the monthly grouping.
     */
    @POST("api/order/v7/inactive")
    suspend fun getInactiveOrders(@Body body: ListOrdersRequest): OrderListResult

    @POST("api/user/v1/resendWelcomeEmail")
    suspend fun resendWelcomeEmail(@Body body: ResendWelcomeEmailRequest): ResponseBody

    /**
     * Sends a UserAddress as the body for the order named in the path and parses the server's
     * validation verdict.
     */
    @POST("api/order/v7/{orderId}/setAddress")
    suspend fun setOrderAddress(@Path("orderId", encoded = true) id: String, @Body body: UserAddress): UserAddressValidationResponse

    /**
     * Fetches a whole order by id, while getOrderStatus at the same base path returns only
     * OrderInfo.
     */
    @POST("api/order/v7/{orderId}")
    suspend fun getOrder(@Path("orderId", encoded = true) id: String): OrderResult

    /**
     * Shares CancelOrderRequest with abortOrder; the two differ only in the last path segment and
     * the response type parsed.
     */
    @POST("api/order/v7/{orderId}/cancel")
    suspend fun cancelOrder(@Path("orderId", encoded = true) id: String, @Body body: CancelOrderRequest): CancelOrderResponse

    @POST("api/order/v7/{orderId}/abort")
    suspend fun abortOrder(@Path("orderId", encoded = true) id: String, @Body body: CancelOrderRequest): AbortOrderResponse

    @POST("api/order/v7/{orderId}/status")
    suspend fun getOrderStatus(@Path("orderId", encoded = true) id: String): OrderInfo

    /**
     * Posts to the same path as redeemCharityOrder but with an empty body, so any extra charity
     * data reaches the server only through the other method.
     */
    @POST("api/order/v7/{orderId}/redeem")
    suspend fun redeemOrder(@Path("orderId", encoded = true) id: String): RedeemResponse

    /**
     * Identical path to redeemOrder, adding a RedeemCharityOrderRequest body; both parse a
     * RedeemResponse.
     */
    @POST("api/order/v7/{orderId}/redeem")
    suspend fun redeemCharityOrder(@Path("orderId", encoded = true) id: String, @Body body: RedeemCharityOrderRequest): RedeemResponse

    @POST("api/order/v7/{orderId}/charityPickupDocumentUrl")
    suspend fun getCharityPickupDocumentUrl(@Path("orderId", encoded = true) id: String): CharityPickupDocumentResponse

    @POST("api/order/v7/{orderId}/markNotCollected")
    suspend fun markOrderNotCollected(@Path("orderId", encoded = true) id: String): ResponseBody

    @POST("api/order/v7/{orderId}/wouldBuyAgain")
    suspend fun markOrderWouldBuyAgain(@Path("orderId", encoded = true) id: String, @Body body: WouldBuyAgainRequest): ResponseBody

    /**
     * The path segment here is an item id, not an order id; the new order's details arrive in
     * CreateOrderResponse.
     */
    @POST("api/order/v7/create/{itemId}")
    suspend fun createOrder(@Path("itemId", encoded = true) id: String, @Body body: CreateOrderRequest): CreateOrderResponse

    /**
     * Posts to the bare order collection path with a trailing slash, which Retrofit keeps when
     * resolving against the base URL.
     */
    @POST("api/order/v7/")
    suspend fun listMonthlyOrders(@Body body: ListOrdersRequest): OrderListMonthlyResult

    @POST("api/order/v7/active")
    suspend fun listActiveOrders(@Body body: ListActiveOrdersRequest): OrderListResult

    /**
     * Has no request body and parses the reply directly as a list of ManufacturerRateableOrder.
     */
    @POST("api/order/v7/listRateableManufacturerOrders")
    suspend fun listRateableManufacturerOrders(): List<ManufacturerRateableOrder>

    /**
     * Returns Response<ResponseBody>, so a non-2xx rating reply does not throw and the caller
     * decides success from isSuccessful.
     */
    @POST("api/order/v7/{orderId}/rate")
    suspend fun rateOrder(@Path("orderId", encoded = true) id: String, @Body body: OrderRatingItem): Response<ResponseBody>

    /**
     * Posts the payment request for an existing order and parses a PaymentResponse, the same model
     * returned by getPayment and addAdditionalAuthorization.
     */
    @POST("api/order/v7/{orderId}/pay")
    suspend fun payOrder(@Path("orderId", encoded = true) id: String, @Body body: CreatePaymentRequest): PaymentResponse

    @POST("api/order/v7/{receiptId}/sendOrderConfirmedEmail")
    suspend fun sendOrderConfirmedEmail(@Path("receiptId", encoded = true) id: String, @Body body: OrderConfirmedEmailRequest): ResponseBody

    @POST("api/app/v1/app_settings")
    @Headers("withoutAuthorization: true")
    suspend fun getAppSettings(): AppSettings

    /**
     * Returns Response<ResponseBody>, so a failed token save is reported through the status code
     * instead of an exception.
     */
    @POST("api/app/v1/savePushToken")
    suspend fun savePushToken(@Body body: PushToken): Response<ResponseBody>

    /**
     * Posts to the anonymous tracking path with the withoutAuthorization header, whereas
     * sendTrackingEvents posts to the events path without it.
     */
    @Headers("withoutAuthorization: true")
    @POST("api/tracking/v1/anonymousEvents")
    suspend fun postConsentScreenEvent(@Body body: ConsentScreenEventRequest): ResponseBody

    /**
     * Returns Response, so a rejected refresh shows up as a status code the caller can branch on
     * rather than as a thrown exception.
     */
    @POST("api/auth/v3/token/refresh")
    suspend fun refreshToken(@Body body: RefreshToken): Response<RefreshTokenResult>

    /**
     * With no declared return type, the call completes once a successful reply arrives and
     * discards the body; error statuses still throw.
     */
    @POST("api/auth/v3/logout")
    suspend fun logout()

    @POST("api/user/v1/")
    suspend fun getUser(): UserData

    @POST("api/user/v1/mePage")
    suspend fun getMePage(): MePageResponse

    /**
     * Sends the full UserData and parses the reply back into the same type.
     */
    @POST("api/user/v1/update")
    suspend fun updateUser(@Body body: UserData): UserData

    @POST("api/app/v1/user_settings")
    suspend fun getUserSettings(): UserSettings

    /**
     * The token travels as a raw path segment, and Response lets the caller check the status
     * instead of catching an error.
     */
    @POST("api/user/v1/confirmEmail/{token}")
    suspend fun confirmEmail(@Path("token", encoded = true) id: String): Response<ResponseBody>

    @POST("api/voucher/v3/")
    suspend fun getVoucherList(@Body body: VoucherListRequest): VoucherList

    @POST("api/voucher/v3/add")
    suspend fun addVoucher(@Body body: AddVoucherRequest): AddVoucherResponse

    /**
     * Uses the same voucherId placeholder as getVoucherDetails, adding the storeFilterList
     * segment.
     */
    @POST("api/voucher/v3/{voucherId}/storeFilterList")
    suspend fun getVoucherFilters(@Path("voucherId", encoded = true) id: String, @Body body: VoucherFilterRequest): VoucherFilterResponse

    @POST("api/voucher/v3/{voucherId}")
    suspend fun getVoucherDetails(@Path("voucherId", encoded = true) id: String, @Body body: VoucherDetailRequest): VoucherDetails

    @POST("api/widget/v1/getfavorites")
    suspend fun getFavouriteWidgets(@Body body: FavouriteWidgetRequest): FavouriteWidgetResponse

    /**
     * Forward search: the LocationRequest goes out and candidate locations come back;
     * lookupLocation does the reverse from a GeoLocation.
     */
    @POST("api/location/v1/search")
    suspend fun searchLocation(@Body body: LocationRequest): SearchLocationResponse

    @POST("api/location/v1/lookup")
    suspend fun lookupLocation(@Body body: GeoLocation): ReverseLookupResponse

    @POST("api/app/v1/onStartup")
    suspend fun getStartup(): StartupResponse

    /**
     * Deletion goes through POST with a DeleteCardRequest body rather than through an HTTP DELETE.
     */
    @POST("api/paymentMethod/v1/savedpaymentmethod/delete")
    suspend fun deleteSavedCard(@Body body: DeleteCardRequest): DeleteCardResponse

    @POST("api/paymentMethod/v1/")
    suspend fun getPaymentMethods(@Body body: PaymentMethodsRequest): PaymentMethodsResponse

    /**
     * Same request type as getPaymentMethods, scoped by the item id in the path.
     */
    @POST("api/paymentMethod/v1/item/{itemId}")
    suspend fun getItemPaymentMethods(@Path("itemId", encoded = true) id: String, @Body body: PaymentMethodsRequest): PaymentMethodsResponse

    @POST("api/impact/v1/{userId}/co2eSaved")
    suspend fun getCo2eSaved(@Path("userId", encoded = true) id: String): Co2eSavedResponse

    @POST("api/impact/v1/{USER_ID}/moneySaved")
    suspend fun getMoneySaved(@Path("USER_ID", encoded = true) id: String): MoneySavedResponse

    @POST("api/hiddenstore/v2/unlock")
    suspend fun unlockHiddenStore(@Body request: UnlockHiddenStoreRequest): UnlockHiddenStoreResponse

    /**
     * Returns a Response wrapping a list, so callers read body() for the calculations and get null
     * when the status is not successful.
     */
    @POST("api/item/v7/{itemId}/getPriceCalculations")
    suspend fun getPriceCalculations(@Path("itemId", encoded = true) id: String, @Body body: GetPriceCalculationsRequest): Response<List<PriceCalculation>>

    @POST("api/support/v2/consumer/")
    suspend fun createConsumerSupport(@Body body: ConsumerSupportRequest): ConsumerSupportResponse

    @POST("api/support/v1/business/")
    suspend fun createBusinessSupport(@Body body: BusinessSupportRequest): ResponseBody

    /**
     * Confirms a support request by the id placed in the path, with an empty request body.
     */
    @POST("api/support/v2/consumer/{supportRequestId}/confirm")
    suspend fun confirmSupportRequest(@Path("supportRequestId", encoded = true) id: String): ResponseBody

    @POST("api/user/v1/getEmailStatus")
    suspend fun getEmailStatus(): EmailStatusResponse

    @Multipart
    @POST("api/support/v2/uploading/files")
    suspend fun uploadSupportPictures(@Part file: List<MultipartBody.Part>): SupportPictureUploadResponse

    /**
     * Fetches one item by id with an ItemRequest body, while listing uses the separate item
     * listing path.
     */
    @POST("api/item/v7/{itemId}")
    suspend fun getItem(@Path("itemId", encoded = true) id: String, @Body body: ItemRequest): Item

    @POST("api/payment/v3/{paymentId}")
    suspend fun getPayment(@Path("paymentId", encoded = true) id: String): PaymentResponse

    /**
     * Reads biometrics data for a payment by id; like getPayment, it sends an empty body.
     */
    @POST("api/payment/v3/{paymentId}/biometrics")
    suspend fun getPaymentBiometrics(@Path("paymentId", encoded = true) id: String): BiometricsResponse

    @POST("api/userfeedback/v1/sendFeedback")
    suspend fun sendUserFeedback(@Body feedback: UserFeedbackRequest): ResponseBody

    /**
     * Posts the favourite flag for the item in the path and returns the raw reply.
     */
    @POST("api/item/v7/{itemId}/setFavorite")
    suspend fun setItemFavorite(@Path("itemId", encoded = true) id: String, @Body body: SetFavoriteRequest): ResponseBody

    @POST("api/hiddenstore/v2/remove")
    suspend fun removeHiddenStore(@Body request: RemoveHiddenStoreRequest): RemoveHiddenStoreResponse
    // Fetch environment list
    @GET("https://meta.app.example/env/v1/list.json")
    suspend fun getEnvironmentList(): EnvironmentListResult

    /**
     * Has no request body and parses every business location into one StoreLocationListResult.
     */
    @POST("api/map/v1/listAllBusinessLocationPicker")
    suspend fun listAllBusinessLocations(): StoreLocationListResult

    @POST("api/manufactureritem/v1/")
    suspend fun getManufacturerItems(@Body body: ManufacturerItemsRequest): ManufacturerItemsResponse

    /**
     * Sends a markAsSeen request and keeps the reply unparsed.
     */
    @POST("api/manufactureritem/v1/markAsSeen")
    suspend fun markManufacturerTooltipSeen(@Body body: ManufacturerTooltipMarkAsSeenRequest): ResponseBody

    @POST("api/selfonboarding/v1/selfonboard")
    suspend fun selfOnboard(@Body selfOnboardRequest: SelfOnboardRequest): ResponseBody

    /**
     * Unlike postConsentScreenEvent, it sends no withoutAuthorization header.
     */
    @POST("api/tracking/v1/events")
    suspend fun sendTrackingEvents(@Body request: TrackingEventsRequest): ResponseBody


    /**
     * Adds extra authorization to an existing payment and parses the updated PaymentResponse.
     */
    @POST("api/payment/v3/{paymentId}/additionalAuthorization")
    suspend fun addAdditionalAuthorization(@Path("paymentId", encoded = true) id: String, @Body extraAuth: AdditionalAuthRequest): PaymentResponse

    /**
     * Like deleteUser, it combines a user id in the path with a request body and returns the raw
     * reply.
     */
    @POST("api/gdpr/v1/{userId}/exportUserData")
    suspend fun exportUserData(@Path("userId", encoded = true) id: String, @Body data: ExportUserRequest): ResponseBody

    @POST("api/gdpr/v1/{userId}/deleteUser")
    suspend fun deleteUser(@Path("userId", encoded = true) id: String, @Body data: DeleteUserRequest): ResponseBody

    /**
     * Posts the refund choice with no path parameter; the request body alone identifies what the
     * choice applies to.
     */
    @POST("api/support/v2/consumer/refund/choice")
    suspend fun submitConsumerRefundChoice(@Body data: ConsumerRefundChoiceRequest): ResponseBody
}
