/*
 * Routes the app's entry point: it decides whether the user is logged in, finishes a pending
 * email-link login, or forwards a deep link or notification destination to the screen it names.
 * onCreate reads the launch intent and stores a campaign code from a Firebase dynamic link. It
 * then either shows the cookie consent fragment first, goes straight to proceedWithLogin, or calls
 * handleDeepLink. handleDeepLink observes the login state from SplashViewModel: logged-in users
 * are routed by resumed payment, destination extra or deep-link type, and everyone else goes
 * through proceedWithLogin. onActivityResult re-enters handleDeepLink after onboarding location
 * picking, and onResume resumes an in-progress immediate Play update.
 */
package com.app.tgtg.activities.login

import app.analytics.AnalyticsEvent
import android.content.Intent
import android.content.IntentSender
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.activity.viewModels
import androidx.compose.ui.platform.PlatformModule
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.ActivityCompat
import androidx.lifecycle.viewModelScope
import app.repository.LoginResult
import app.repository.LoginSuccess
import app.repository.LoginTerms
import base.BaseActivity
import com.app.tgtg.R
import com.app.tgtg.activities.donations.DonationActivity
import com.app.tgtg.activities.helpdesk.HelpCenterActivity
import com.app.tgtg.activities.howdoesitwork.HowDoesItWorkActivity
import com.app.tgtg.activities.locationpicker.LocationPickerActivity
import com.app.tgtg.activities.login.optin.OptInActivity
import com.app.tgtg.activities.orderview.OrderActivity
import com.app.tgtg.activities.tabdiscover.browsebuckets.BrowseBucketActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.ProfileActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.solbenia.unlock.UnlockHiddenStoreActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.notificationsettings.NotificationSettingsActivity
import com.app.tgtg.activities.tabmorestuff.co2esaved.Co2eSavedActivity
import com.app.tgtg.activities.tabmorestuff.contactus.ContactUsActivity
import com.app.tgtg.activities.tabmorestuff.invitefriends.InviteFriendsActivity
import com.app.tgtg.activities.tabmorestuff.moneysaved.MoneySavedActivity
import com.app.tgtg.activities.tabmorestuff.orderList.OrderListActivity
import contact.ContactCategory
import contact.ContactSubCategory
import contact.ContactUsEntry
import contact.ContactUserType
import deeplink.DeepLinkParser
import deeplink.DeepLinkPayload
import app.helpers.AppHelpers
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import db.LocationManager
import onboarding.OptInContext
import app.settings.AppSettings
import theme.ThemeState
import utils.ActivityNavigator
import utils.ActivityNavigator.Screen
import utils.Utils
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.PendingDynamicLinkData

/**
 * Splash entry activity; most branches start another activity and then finish this one, so the
 * splash is not left on the back stack.
 */
class SplashActivity : BaseActivity() {

    /**
     * Performs the email-link login acceptance and publishes its result through getLoginLiveData,
     * which proceedWithLogin observes.
     */
    private val loginViewModel: LoginViewModel by viewModels()
    /**
     * Holds the repository, consent manager, analytics tracking and the login-state LiveData that
     * handleDeepLink observes.
     */
    private val splashViewModel: SplashViewModel by viewModels()

    /**
     * Assigned in onCreate before any onResume can run, so the access in onResume never hits an
     * uninitialised lateinit.
     */
    private lateinit var updateManager: AppUpdateManager

    /**
     * True when the launch intent carries a "DeepLinkPayload" extra; set once in onCreate and read
     * by handleDeepLink, isFromWidget and the login fallback.
     */
    private var hasDeepLink: Boolean = false
    /**
     * True when the launch intent carries a "destination" extra; handleDeepLink checks it before
     * the deep-link branch, so a destination wins over a deep link.
     */
    private var hasDestination: Boolean = false

    /**
     * Order matters here: the theme must be applied before super.onCreate inflates anything, and
     * both flags are captured before any routing starts.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        // Records the active theme in shared state so other code can read it.
        ThemeState.currentTheme = R.style.AppTheme
        hasDestination = intent.hasExtra("destination")
        // Only the presence of this extra is checked, not its value; its presence sends a
        // notification-opened analytics event with no parameters.
        if (intent.hasExtra("from_rating_notification")) {
            splashViewModel.track(AnalyticsEvent.NOTIFICATION_OPENED, null)
        }

        hasDeepLink = intent.hasExtra("DeepLinkPayload")
        val instance: FirebaseDynamicLinks
        // Fetches the Firebase Dynamic Links singleton while holding the class lock.
        synchronized(FirebaseDynamicLinks::class.java) {
            instance = FirebaseDynamicLinks.getInstance()
        }

        // Resolves a dynamic link carried by the launch intent, if any; the result arrives
        // asynchronously, so routing below does not wait for it.
        val dynamicLinkTask = instance.getDynamicLink(intent)
        // Registering with the activity scopes the listener to this activity's lifecycle, so it is
        // removed when the activity stops.
        dynamicLinkTask.addOnSuccessListener(this@SplashActivity) { pendingDynamicLinkData: PendingDynamicLinkData? ->
            try {
                if (!splashViewModel.repo.network.isOnline() && pendingDynamicLinkData != null) {
                    val dynamicLink = pendingDynamicLinkData?.link

                    if (dynamicLink != null) {
                        // When the parsed payload's type is "campaigncode", its id is written to
                        // preferences under "deeplink_voucher_code"; any exception thrown while
                        // parsing is swallowed so a malformed link cannot crash the splash.
                        val parsedPayload = DeepLinkParser(dynamicLink).payload
                        if (parsedPayload != null && parsedPayload.type == "campaigncode") {
                            val code: String = parsedPayload.id
                            AppSettings.settings.edit().putString("deeplink_voucher_code", code).apply()
                        }
                    }
                }
            } catch (ignored: Exception) {
            }
        }
        // Failures to resolve a dynamic link are ignored; startup continues as if no link was
        // present.
        dynamicLinkTask.addOnFailureListener(this) { }

        // Play Core update manager, queried on every onResume.
        updateManager = AppUpdateManagerFactory.create(this)

        // Consent comes first: until tracking settings are stored, an online device shows the
        // cookie fragment and only continues to handleDeepLink once the user accepts. An offline
        // device skips both the fragment and the login-state check and goes straight to
        // proceedWithLogin.
        if (!AppSettings.trackingSettings.isStored) {
            if (splashViewModel.repo.network.isOnline()) {
                AppHelpers.showCookiesFragment(supportFragmentManager,
                    true,
                    hasDeepLink,
                    true,
                    onAccepted = { handleDeepLink() })
            } else {
                proceedWithLogin()
            }
        } else {
            handleDeepLink()
        }
    }

    /**
     * Reads the payload extra with the type-safe overload on API 33 and above, and with the
     * untyped overload below that, where the typed one is unavailable.
     */
    private val deepLinkPayload: DeepLinkPayload?
        get() {
            return if (Build.VERSION.SDK_INT >= 33) {
                intent.getParcelableExtra("DeepLinkPayload", DeepLinkPayload::class.java)
            } else {
                intent.getParcelableExtra("DeepLinkPayload")
            }
        }

    /**
     * Handles a user who is not logged in. A "login/accept" deep link with a stored polling id
     * completes the email-link login in place; anything else opens the login screen.
     */
    private fun proceedWithLogin() {
        val extraPayload: DeepLinkPayload? = deepLinkPayload
        // Example: payload type "login/accept" with a non-null polling id takes the else branch;
        // the same payload with no polling id, or any other type, opens the login screen.
        if (extraPayload == null || AppSettings.pollingId == null || "login/accept" != extraPayload.type) {
            // A campaign code is saved before the login screen opens, so it can still be applied
            // after the user logs in.
            if (extraPayload != null && "campaigncode" == extraPayload.type) {
                AppSettings.saveDeeplinkVoucherCode(extraPayload.id)
            }

            AppHelpers.openLoginActivity(this@SplashActivity, hasDeepLink, isFromWidget)
        } else {
            // The login token travels in the payload's param; without it the acceptance cannot
            // run, so the plain login screen opens and the method returns early.
            val token = extraPayload.param ?: run {
                AppHelpers.openLoginActivity(this@SplashActivity, hasDeepLink, isFromWidget)
                return
            }
            // Observed before acceptLogin is called. On success the target screen starts, and the
            // whole task is finished when clearStack is set. A terms result shows the terms dialog
            // tagged "TERMS" instead.
            loginViewModel.getLoginLiveData().observe(this@SplashActivity) { loginData: LoginResult ->
                if (loginData is LoginSuccess) {
                    startActivity(loginData.createIntent(this@SplashActivity))
                    overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
                    if (loginData.clearStack) {
                        ActivityCompat.finishAffinity(this@SplashActivity)
                    }
                } else if (loginData is LoginTerms) {
                    loginData.createDialog().show(supportFragmentManager, "TERMS")
                }
            }

            // Arguments are the token, the payload id and the polling id, followed by a success
            // callback that receives whether an invite was accepted and an error callback that
            // receives a string resource id. The `!!` relies on the null check on pollingId above.
            loginViewModel.acceptLogin(
                token,
                extraPayload.id,
                AppSettings.pollingId!!,
                { isInviteAccepted: Boolean ->
                    val parameters: MutableMap<String, String> = HashMap()
                    parameters["Method"] = "Email"
                    // The user type is "Store" when the settings hold a non-empty store URL and
                    // "Consumer" otherwise.
                    parameters["User_Type"] =
                        if (splashViewModel.repo.settings().myStoreUrl.isNullOrEmpty()) "Consumer" else "Store"
                    parameters["Verification_Method"] = "Link"
                    splashViewModel.track(AnalyticsEvent.CORE_LOGGED_IN, parameters)
                    // Clears the pending email-login state and cancels the "UserPolling2" unique
                    // work, so background polling for this login stops once it has succeeded.
                    AppSettings.settings.edit().putString("currentPollingId", null).apply()
                    AppSettings.settings.edit().putBoolean("partnerLoginOngoing", false).apply()
                    AppSettings.settings.edit().putBoolean("emailSignupOngoing", false).apply()
                    WorkManager.getInstance(this@SplashActivity).cancelUniqueWork("UserPolling2")


                    // An accepted invite means a new account was created, so both signup-completed
                    // events are sent, each with Method "Email".
                    if (isInviteAccepted) {
                        splashViewModel.track(AnalyticsEvent.CORE_SIGNUP_COMPLETED, mapOf(Pair("Method", "Email")))
                        splashViewModel.track(AnalyticsEvent.BRAZE_CORE_SIGNUP_COMPLETED, mapOf(Pair("Method", "Email")))
                    }

                    // New sign-ups are routed in this order: the newsletter opt-in in SIGNUP
                    // context if the consent manager requires a prompt for the user's country,
                    // otherwise the onboarding location picker if no location is stored, otherwise
                    // the splash.
                    if (isInviteAccepted) {
                        val countryIso = splashViewModel.repo.user().countryIso
                        // A null country ISO is passed as an empty string.
                        if (splashViewModel.consentManager.isPromptForNewOptInRequired(countryIso.orEmpty())) {
                            val optInIntent = Intent(this@SplashActivity, OptInActivity::class.java)
                            optInIntent.putExtra("OPT_IN_TYPE", "newsletter")
                            optInIntent.putExtra(
                                "OPT_IN_CONTEXT",
                                OptInContext.SIGNUP
                            )
                            startActivity(optInIntent)
                            finish()
                        } else if (!LocationManager.getInstance(this@SplashActivity).hasLocation()) {
                            val pickerIntent = Intent(this@SplashActivity, LocationPickerActivity::class.java)
                            pickerIntent.putExtra("IS_ONBOARDING", true)
                            // Request code 1100 is the one onActivityResult checks: RESULT_OK
                            // re-runs handleDeepLink, and any other result finishes this activity.
                            startActivityForResult(pickerIntent, 1100)
                            // The picker slides up from the bottom while the splash stays in place
                            // behind it.
                            overridePendingTransition(R.anim.slide_in_from_bottom_to_top, R.anim.stay)
                        } else {
                            showSplash()
                        }
                    } else {
                        // Returning users are routed differently. When a consent prompt is
                        // required, a user without the newsletter sees the newsletter opt-in, a
                        // subscribed user with notifications disabled sees the push opt-in (both
                        // in LOGIN context), and otherwise the splash is shown. When no prompt is
                        // required, the location check and splash follow, as for sign-ups.
                        val countryIso = splashViewModel.repo.user().countryIso
                        if (splashViewModel.consentManager.isPromptForNewOptInRequired(countryIso.orEmpty())) {
                            if (!splashViewModel.repo.user().wantsNewsletter()) {
                                val intent = Intent(this@SplashActivity, OptInActivity::class.java)
                                intent.putExtra("OPT_IN_TYPE", "newsletter")
                                intent.putExtra(
                                    "OPT_IN_CONTEXT",
                                    OptInContext.LOGIN
                                )
                                startActivity(intent)
                                finish()
                            } else {
                                if (!NotificationManagerCompat.from(this@SplashActivity).areNotificationsEnabled()) {
                                    val intent = Intent(this@SplashActivity, OptInActivity::class.java)
                                    intent.putExtra("OPT_IN_TYPE", "push")
                                    intent.putExtra(
                                        "OPT_IN_CONTEXT",
                                        OptInContext.LOGIN
                                    )
                                    startActivity(intent)
                                    finish()
                                } else {
                                    showSplash()
                                }
                            }
                        } else if (!LocationManager.getInstance(this@SplashActivity).hasLocation()) {
                            val pickerIntent = Intent(this@SplashActivity, LocationPickerActivity::class.java)
                            pickerIntent.putExtra("IS_ONBOARDING", true)
                            startActivityForResult(pickerIntent, 1100)
                            overridePendingTransition(R.anim.slide_in_from_bottom_to_top, R.anim.stay)
                        } else {
                            showSplash()
                        }
                    }
                }
            ) { errorMessageId: Int ->
                // clear the pending login state
                AppSettings.settings.edit().putString("currentPollingId", null).apply()
                AppSettings.settings.edit().putBoolean("partnerLoginOngoing", false).apply()
                AppSettings.settings.edit().putBoolean("emailSignupOngoing", false).apply()
                WorkManager.getInstance(this@SplashActivity).cancelUniqueWork("UserPolling2")
                // errorMessageId is a string resource id, so the resource-id overload of makeText is
                // used.
                Toast.makeText(this@SplashActivity, errorMessageId, Toast.LENGTH_LONG).show()
                //if login fails then give user opportunity to go to login screen
                val isFromDeeplink = this@SplashActivity.hasDeepLink
                // Captured before finish() so the login screen receives the same deep-link and
                // widget origin flags.
                val fromWidget = isFromWidget
                val loginIntent = Intent(this@SplashActivity, LoginActivity::class.java)
                loginIntent.putExtra("FIRST_RUN", false)
                loginIntent.putExtra("FROM_DEEP_LINK", isFromDeeplink)
                loginIntent.putExtra("FROM_WIDGET", fromWidget)
                startActivity(loginIntent)
                finish()
            }
        }
    }

    /**
     * Runs once consent is settled. It registers an observer on the login-state LiveData and then
     * triggers checkLoginState; logged-in users are routed from here, and logged-out users fall
     * through to proceedWithLogin.
     */
    private fun handleDeepLink() {

        splashViewModel.state.observe(this, { isLogged: Boolean ->
            if (isLogged) {
                // All routing for logged-in users sits inside this online check; while offline,
                // none of these branches run and only the keyboard is hidden.
                if (splashViewModel.repo.network.isOnline()) {
                    // a payment started less than 12 minutes ago is resumed
                    if (AppSettings.resumePaymentData.time != 0L && System.currentTimeMillis() - AppSettings.resumePaymentData.time < TimeUnit.MINUTES.toMillis(12)) {

                        // A stored URL equal to this checkout return address resumes item
                        // checkout; any other stored URL resumes the donation flow, and only the
                        // donation path finishes this activity here.
                        if ("adyencheckout://checkout.example" == AppSettings.resumePaymentData.url) {
                            AppHelpers.openItemDetails(
                                this@SplashActivity,
                                AppSettings.resumePaymentData.itemId,
                                null,
                                null,
                                resumePaymentFlow = true,
                                fromPaymentRedirect = true
                            )
                        } else {
                            val intent = Intent(this@SplashActivity, DonationActivity::class.java)
                            intent.putExtra(
                                "itemId",
                                AppSettings.resumePaymentData.itemId
                            )
                            intent.putExtra("resumePaymentFlow", true)

                            startActivity(intent)
                            overridePendingTransition(
                                R.anim.slide_in_from_right_to_left,
                                R.anim.slide_out_from_right_to_left
                            )

                            this@SplashActivity.finish()
                        }

                    } else if (hasDestination) {
                        // Destination values: "favorites" and "favourites" open the favorites tab;
                        // "rating" with a non-null "stock_id" opens that order; "rating" without
                        // "stock_id" opens the order list; "home" and any other value show the
                        // splash.
                        val destination = intent.getStringExtra("destination")
                        when (destination) {
                            "favorites", "favourites" -> {
                                ActivityNavigator(this@SplashActivity, screen = Screen.FAVORITES).navigate()
                                overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                            }
                            "rating" -> if (intent.hasExtra("stock_id")) {
                                val orderId = intent.getStringExtra("stock_id")

                                // When "stock_id" is present but null, no screen is started.
                                if (orderId != null) {
                                    val orderIntent = Intent(this@SplashActivity, OrderActivity::class.java)
                                    orderIntent.putExtra("ORDERID", orderId)
                                    orderIntent.putExtra("from_rating_notification", true)
                                    // NEW_TASK with CLEAR_TASK wipes the existing task, so the
                                    // order screen becomes its root and back does not return here.
                                    orderIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                    startActivityForResult(orderIntent, 333)
                                    finish()
                                    overridePendingTransition(
                                        R.anim.slide_in_from_right_to_left,
                                        R.anim.slide_out_from_right_to_left
                                    )
                                }
                            } else {
                                startActivityForResult(Intent(this@SplashActivity, OrderListActivity::class.java), 1000)
                                overridePendingTransition(
                                    R.anim.slide_in_from_right_to_left,
                                    R.anim.slide_out_from_right_to_left
                                )
                            }
                            "home" -> {
                                showSplash()
                            }
                            else -> showSplash()
                        }
                    } else if (hasDeepLink) {
                        // Read with the untyped getParcelableExtra overload on every API level,
                        // unlike the deepLinkPayload getter.
                        val deeplinkPayload = intent.getParcelableExtra<DeepLinkPayload>("DeepLinkPayload")

                        // A payload with a null type, or no payload at all, just shows the splash;
                        // the activity is finished after either path.
                        if (deeplinkPayload?.type != null) {
                            val paramsList = ArrayList<Pair<String, String?>>()
                            // Normalises the payload type into an analytics label. Examples:
                            // "storesfilter" with an empty search query gives "stores/filter" and
                            // with a query gives "stores/search"; "stores" with param "map" gives
                            // "stores/map" and otherwise "stores/list". Types not listed, such as
                            // "delivery", "settings" or "home", are labelled "root".
                            val screenName = when (deeplinkPayload.type) {
                                "item" -> "item"
                                "discover/bucket" -> "discover/bucket"
                                "email-confirmation" -> "email-confirmation"
                                "contactus/order/followup" -> "contactus/order/followup"
                                "storesfilter" -> {
                                    if (deeplinkPayload.location?.searchQuery.isNullOrEmpty())
                                        "stores/filter" else "stores/search"
                                }
                                "storesfavorites" -> "stores/favorites"
                                "blog" -> "blog"
                                "contactus" -> "contactus"
                                "contactus/order" -> "contactus/order"
                                "login/accept" -> "login/accept"
                                "partnerlogin" -> "partnerlogin"
                                "receiptsrate" -> "receipts/rate"
                                "receiptslast" -> "receipts/last"
                                "receiptsdetails" -> "receipts/details"
                                "store" -> "store"
                                "storesdetails" -> "stores/details"
                                "campaigncode" -> "campaign/code"
                                "me/orderhistory" -> "me/orderhistory"
                                "me/impact-money" -> "me/impact-money"
                                "me/impact-co2" -> "me/impact-co2"
                                "how-it-works" -> "how-it-works"
                                "stores" -> if ("map" == deeplinkPayload.param) "stores/map" else "stores/list"
                                "me" -> "me"
                                "me/referral" -> "me/referral"
                                "receipts" -> "receipts/list"
                                "unlockhidden" -> "unlock/hidden"
                                "storecollaboration" -> "store/collaboration"
                                else -> "root"
                            }
                            paramsList.add(Pair("Deeplink_Type", screenName))
                            // The bucket id is reported only for "discover/bucket" links; for
                            // every other type the Bucket value is null.
                            paramsList.add(Pair("Bucket", if ("discover/bucket" == deeplinkPayload.type) deeplinkPayload.id else null))
                            // The pair list is spread into a map, so a null Bucket value stays in
                            // the tracked parameters.
                            splashViewModel.track(AnalyticsEvent.DEEPLINK_OPENED, mapOf(*paramsList.toTypedArray()))

                            // Dispatches by the raw payload type rather than the analytics label.
                            // Every case here ends with the finish() after this block, including
                            // cases that start nothing.
                            when (deeplinkPayload.type) {
                                "discover/bucket" -> {
                                    // An empty bucket id starts no screen, but the activity is
                                    // still finished below.
                                    if (deeplinkPayload.id.isNotEmpty()) {
                                        val bucketId: String = deeplinkPayload.id
                                        val bucketIntent = Intent(
                                            this@SplashActivity,
                                            BrowseBucketActivity::class.java
                                        )

                                        bucketIntent.putExtra("FILLER_TYPE", bucketId)
                                        startActivity(bucketIntent)
                                        overridePendingTransition(
                                            R.anim.slide_in_from_right_to_left,
                                            R.anim.slide_out_from_right_to_left
                                        )
                                    }
                                }
                                "email-confirmation" -> {
                                    val token = deeplinkPayload.id
                                    // The email-confirmation token is the payload id and is passed
                                    // on with the splash action, so the splash navigation can
                                    // handle the confirmation.
                                    val intent = ActivityNavigator(
                                        this@SplashActivity,
                                        action = ActivityNavigator.Action.SHOW_SPLASH,
                                        emailToken = token
                                    )

                                    intent.navigate()
                                }
                                "stores" -> {
                                    // Opens the stores tab on the map when param is "map" and on
                                    // the list otherwise, with the widget flag forced to false.
                                    val activityIntent = ActivityNavigator(this@SplashActivity)

                                    if ("map" == deeplinkPayload.param)
                                        activityIntent.setScreen(Screen.MAP)
                                    else
                                        activityIntent.setScreen(Screen.LIST)

                                    activityIntent.setWidget(false)
                                    activityIntent.navigate()
                                }
                                "storesfavorites" -> {
                                    val activityIntent = ActivityNavigator(this@SplashActivity)
                                    activityIntent.setScreen(Screen.FAVORITES)
                                    // Unlike the other tab links, this one forwards the real
                                    // widget origin, taken from the payload source.
                                    activityIntent.setWidget(isFromWidget)
                                    activityIntent.navigate()
                                }
                                "contactus/order/followup" -> {
                                    // With an order id, the contact form opens preselected for a
                                    // missed-collection follow-up on that order. Without one, an
                                    // empty entry is sent and the user picks everything.
                                    val contactUsEntryData = ContactUsEntry()
                                    if (deeplinkPayload.id.isNotEmpty()) {
                                        contactUsEntryData.orderId = deeplinkPayload.id
                                        contactUsEntryData.hasOrder = true
                                        contactUsEntryData.userType = ContactUserType.CONSUMER
                                        contactUsEntryData.category = ContactCategory.BAD_ORDER_EXPERIENCE
                                        contactUsEntryData.preselected = true
                                        contactUsEntryData.subCategory = ContactSubCategory.MISSED_COLLECTION_CONTACT_AGAIN
                                        contactUsEntryData.openedFrom = "Deeplink"
                                    }
                                    val i = Intent(this@SplashActivity, ContactUsActivity::class.java)
                                        i.putExtra("entryData", contactUsEntryData)
                                    startActivityForResult(i, 1000)
                                    overridePendingTransition(
                                        R.anim.slide_in_from_right_to_left,
                                        R.anim.slide_out_from_right_to_left
                                    )
                                }
                                "contactus" -> {
                                    val i = Intent(this@SplashActivity, HelpCenterActivity::class.java)
                                    startActivity(i)
                                    overridePendingTransition(
                                        R.anim.slide_in_from_right_to_left,
                                        R.anim.slide_out_from_right_to_left
                                    )
                                }
                                "contactus/order" -> {
                                    // The consumer, bad-order and preselected fields are set
                                    // whether or not an id is present; only the order id and
                                    // hasOrder depend on it.
                                    val contactUsEntryData = ContactUsEntry()
                                    if (deeplinkPayload.id.isNotEmpty()) {
                                        contactUsEntryData.orderId = deeplinkPayload.id
                                        contactUsEntryData.hasOrder = true
                                    }
                                    contactUsEntryData.userType = ContactUserType.CONSUMER
                                    contactUsEntryData.category = ContactCategory.BAD_ORDER_EXPERIENCE
                                    contactUsEntryData.preselected = true
                                    val i = Intent(this@SplashActivity, ContactUsActivity::class.java)
                                        i.putExtra("entryData", contactUsEntryData)
                                    startActivityForResult(i, 1000)
                                    overridePendingTransition(
                                        R.anim.slide_in_from_right_to_left,
                                        R.anim.slide_out_from_right_to_left
                                    )
                                }
                                "blog" -> {
                                    // Connectivity is checked again here through Utils before the
                                    // blog URL from settings is opened in the web view; without a
                                    // connection a short error toast is shown instead.
                                    if (Utils.isNetworkAvailable(this@SplashActivity)) {
                                        splashViewModel.track(AnalyticsEvent.SCREEN_BLOG, null)
                                        AppHelpers.openInWebView(
                                            this@SplashActivity,
                                            "blog",
                                            splashViewModel.repo.settings().blogUrl,
                                            R.string.webview_blog_title,
                                            false
                                        )
                                    } else {
                                        Toast.makeText(this@SplashActivity, R.string.generic_error_unable_to_connect_to_internet_please_try_again_later, Toast.LENGTH_SHORT)
                                            .show()
                                    }
                                }
                                "me" -> {
                                    val intent = ActivityNavigator(this@SplashActivity)
                                    intent.setScreen(Screen.MORE)
                                    intent.setWidget(false)
                                    intent.navigate()
                                }
                                "receiptslast" -> {
                                    startActivityForResult(Intent(this@SplashActivity, OrderListActivity::class.java), 1000)
                                    overridePendingTransition(
                                        R.anim.slide_in_from_right_to_left,
                                        R.anim.slide_out_from_right_to_left
                                    )
                                }
                                "receiptsrate" -> {
                                    // Opens the order in rating mode (from_rating_notification
                                    // true) as the root of a fresh task, like the "rating"
                                    // destination above.
                                    val orderId = deeplinkPayload.id
                                    val orderIntent = Intent(this@SplashActivity, OrderActivity::class.java)
                                    orderIntent.putExtra("ORDERID", orderId)
                                    orderIntent.putExtra("from_rating_notification", true)

                                    orderIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                    startActivityForResult(orderIntent, 333)
                                    finish()
                                    overridePendingTransition(
                                        R.anim.slide_in_from_right_to_left,
                                        R.anim.slide_out_from_right_to_left
                                    )
                                }
                                "receiptsdetails" -> {
                                    // Same fresh-task order screen as "receiptsrate", but with
                                    // from_rating_notification false so it opens as plain order
                                    // details.
                                    val orderId = deeplinkPayload.id
                                    val orderIntent = Intent(this@SplashActivity, OrderActivity::class.java)
                                        orderIntent.putExtra("ORDERID", orderId)
                                        orderIntent.putExtra("from_rating_notification", false)

                                    orderIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                    startActivityForResult(orderIntent, 333)
                                    finish()
                                    overridePendingTransition(
                                        R.anim.slide_in_from_right_to_left,
                                        R.anim.slide_out_from_right_to_left
                                    )
                                }
                                "receipts" -> {
                                    startActivityForResult(Intent(this@SplashActivity, OrderListActivity::class.java), 1000)
                                    overridePendingTransition(
                                        R.anim.slide_in_from_right_to_left,
                                        R.anim.slide_out_from_right_to_left
                                    )
                                }
                                "me/referral" -> {
                                    val i = Intent(this@SplashActivity, InviteFriendsActivity::class.java)
                                    i.putExtra("openedFrom", "Deeplink")
                                    startActivity(i)
                                    overridePendingTransition(
                                        R.anim.slide_in_from_right_to_left,
                                        R.anim.slide_out_from_right_to_left
                                    )
                                }
                                "campaigncode" -> {
                                    // The payload id is used as the voucher code for the
                                    // add-voucher screen.
                                    AppHelpers.openAddVoucher(this@SplashActivity, deeplinkPayload.id, false)
                                    finish()
                                }
                                "store" -> {
                                    // Store links need a non-empty id; an empty one shows the
                                    // error dialog instead.
                                    if (deeplinkPayload.id.isNotEmpty())
                                        AppHelpers.openStoreView(this@SplashActivity, deeplinkPayload.id, fromDeepLink = true)
                                    else
                                        AppHelpers.showErrorDialog(this@SplashActivity, false)
                                }
                                "storecollaboration" -> {
                                    if (deeplinkPayload.id.isNotEmpty()) {
                                        AppHelpers.openStoreView(
                                            this@SplashActivity,
                                            deeplinkPayload.id,
                                            fromDeepLink = true
                                        )
                                    } else {
                                        AppHelpers.showErrorDialog(this@SplashActivity, false)
                                    }
                                }
                                "storesdetails" -> {
                                    if (deeplinkPayload.id.isNotEmpty())
                                        // Passes the payload source through as the second
                                        // argument, with no fourth argument, marked as coming from
                                        // a deep link.
                                        AppHelpers.openItemDetails(this@SplashActivity, deeplinkPayload.id, deeplinkPayload.source, null, fromDeepLink = true)
                                    else
                                        AppHelpers.showErrorDialog(this@SplashActivity, false)
                                }
                                "storesfilter" -> {
                                    // The payload's location, which may carry a search query, is
                                    // forwarded to the map or list screen chosen by param.
                                    val screen = if ("map" == deeplinkPayload.param) Screen.MAP else Screen.LIST
                                    val activityIntent = ActivityNavigator(
                                        this@SplashActivity,
                                        screen = screen,
                                        location = deeplinkPayload.location
                                    )

                                    activityIntent.navigate()
                                }
                                "home" -> {
                                    showSplash()
                                }
                                "me/orderhistory" -> {
                                    startActivityForResult(Intent(this@SplashActivity, OrderListActivity::class.java), 1000)
                                    overridePendingTransition(
                                        R.anim.slide_in_from_right_to_left,
                                        R.anim.slide_out_from_right_to_left
                                    )
                                }
                                "me/impact-money" -> {
                                    val i = Intent(this@SplashActivity, MoneySavedActivity::class.java)
                                    startActivity(i)
                                    overridePendingTransition(
                                        R.anim.slide_in_from_right_to_left,
                                        R.anim.slide_out_from_right_to_left
                                    )
                                }
                                "me/impact-co2" -> {
                                    val i = Intent(this@SplashActivity, Co2eSavedActivity::class.java)
                                    startActivity(i)
                                    overridePendingTransition(
                                        R.anim.slide_in_from_right_to_left,
                                        R.anim.slide_out_from_right_to_left
                                    )
                                }
                                "how-it-works" -> {
                                    val i = Intent(this@SplashActivity, HowDoesItWorkActivity::class.java)
                                    i.putExtra("IS_FROM_SIGN_UP", false)
                                    startActivity(i)
                                    overridePendingTransition(
                                        R.anim.slide_in_from_right_to_left,
                                        R.anim.slide_out_from_right_to_left
                                    )
                                }
                                "delivery" -> {
                                    val intent = ActivityNavigator(this@SplashActivity)
                                    // Opens the screen the navigator calls MANUFACTURER, with the
                                    // widget flag off.
                                    intent.setScreen(Screen.MANUFACTURER)
                                    intent.setWidget(false)

                                    intent.navigate()
                                }
                                "unlockhidden" -> {
                                    // The payload id is passed to the unlock screen as "code".
                                    val code = deeplinkPayload.id
                                    val i = Intent(this@SplashActivity, UnlockHiddenStoreActivity::class.java)

                                    if (code != null) {
                                        i.putExtra("code", code)
                                    }

                                    startActivityForResult(i, 234)
                                    overridePendingTransition(
                                        R.anim.slide_in_from_right_to_left,
                                        R.anim.slide_out_from_right_to_left
                                    )
                                    finish()
                                }
                                "settings" -> {
                                    // Param "notifications" or "email" opens notification settings
                                    // with the payload's parameter map; any other param opens the
                                    // profile.
                                    if ("notifications" == deeplinkPayload.param || "email" == deeplinkPayload.param) {
                                        val map = deeplinkPayload.parameters
                                        val i = Intent(this@SplashActivity, NotificationSettingsActivity::class.java)
                                        i.putExtra("deeplinkParametersMap", map)
                                        startActivity(i)
                                        overridePendingTransition(
                                            R.anim.slide_in_from_right_to_left,
                                            R.anim.slide_out_from_right_to_left
                                        )
                                    } else {
                                        val i = Intent(this@SplashActivity, ProfileActivity::class.java)
                                        startActivity(i)
                                        overridePendingTransition(
                                            R.anim.slide_in_from_right_to_left,
                                            R.anim.slide_out_from_right_to_left
                                        )
                                    }
                                }
                                "item" -> {
                                    // Example routing by source: "delivery" passes a null source
                                    // and "MANUFACTURER"; "widget" passes a null source and
                                    // openedFrom "Widget"; any other source, say "search", is
                                    // passed through with no fourth argument and no openedFrom.
                                    if (deeplinkPayload.id.isNotEmpty()) {
                                        val delivery = "delivery" == deeplinkPayload.source
                                        val fromWidget = !delivery && "widget" == deeplinkPayload.source

                                        AppHelpers.openItemDetails(
                                            this@SplashActivity,
                                            deeplinkPayload.id,
                                            if (!fromWidget && !delivery) deeplinkPayload.source else null,
                                            if (delivery) "MANUFACTURER" else null,
                                            fromDeepLink = true,
                                            openedFrom = if (fromWidget) "Widget" else null,
                                            deeplinkParameters = deeplinkPayload.parameters
                                        )
                                    } else
                                        AppHelpers.showErrorDialog(this@SplashActivity, false)
                                }
                                else -> showSplash()
                            }
                        } else {
                            showSplash()
                        }
                        // Finishes the splash after any deep-link branch, so the user cannot
                        // navigate back to it.
                        this@SplashActivity.finish()
                    } else {
                        showSplash()
                    }
                    // Hides the keyboard for every logged-in outcome, online or not.
                    PlatformModule.hideKeyboard(applicationContext)
                }
            } else {
                // Not logged in: the pending email-link login is completed, or the login screen is
                // opened.
                proceedWithLogin()
            }
        })
        // Runs on the view model's scope; the result reaches the observer above through the state
        // LiveData.
        splashViewModel.viewModelScope.launch { splashViewModel.checkLoginState() }
    }

    /**
     * Hands off to the navigator's splash action, which decides the default screen shown next.
     */
    fun showSplash() {
        ActivityNavigator(this, action = ActivityNavigator.Action.SHOW_SPLASH).navigate()
    }

    /**
     * Only request code 1100 from the onboarding location picker is handled here. Cancelling the
     * picker finishes the activity, and success re-runs routing now that a location exists.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1100) {
            when (resultCode) {
                RESULT_OK -> handleDeepLink()
                else -> finish()
            }
        }
    }

    /**
     * Queried on every resume, so an immediate update that was interrupted is picked up again as
     * soon as the user returns.
     */
    override fun onResume() {
        super.onResume()
        val appUpdateInfoTask = updateManager.appUpdateInfo

        appUpdateInfoTask.addOnSuccessListener { result ->
            val appUpdateInfo = result
            // Only an update in the developer-triggered in-progress state is restarted as an
            // immediate update flow; all other availability states are ignored.
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                try {
                    // The activity-based overload of startUpdateFlowForResult is deprecated, so
                    // the warning is suppressed. A SendIntentException is only printed and startup
                    // continues.
                    @Suppress("DEPRECATION")
                    updateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this@SplashActivity, 1268)
                } catch (e: IntentSender.SendIntentException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * True only when a deep-link payload exists and its source is exactly "widget"; it is false
     * whenever hasDeepLink is false, without reading the intent.
     */
    private val isFromWidget: Boolean
        get() = if (hasDeepLink) {
            val deeplinkPayload = intent.getParcelableExtra<DeepLinkPayload>("DeepLinkPayload")
            "widget" == deeplinkPayload?.source
        } else
            false
}
