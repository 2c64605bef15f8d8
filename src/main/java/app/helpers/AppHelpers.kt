/*
 * Collects static helpers that launch the app's screens and a few shared utilities in one
 * companion object. Each launcher builds an Intent or Bundle whose string keys must match what the
 * target screen reads, starts it from the caller, and most apply the same right-to-left slide
 * transition afterwards. A JSON group converts recursively between Kotlin maps and lists and
 * org.json objects and arrays, in both directions. Two fade helpers share each view's single
 * animator, and the remaining functions remap integer codes or pack two 32-bit values into one
 * Long.
 */
package app.helpers

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.app.tgtg.R
import com.app.tgtg.activities.itemview.ItemViewActivity
import com.app.tgtg.activities.login.LoginActivity
import com.app.tgtg.activities.main.fragments.manufacturers.ManufacturerItemDetailsActivity
import com.app.tgtg.activities.storeview.StoreViewActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.addvoucher.AddVoucherActivity
import com.app.tgtg.activities.webview.WebViewActivity
import com.app.tgtg.model.remote.discover.response.DiscoverBucket
import com.app.tgtg.model.remote.item.StoreInformation
import cookies.CookiesDialogFragment
import org.json.JSONArray
import org.json.JSONObject
import app.settings.AppSettings
import app.util.AnimationEndListener
import utils.ErrorDialog
import app.util.ViewUtils
import java.math.BigDecimal
import java.util.Locale

/**
 * Helper class used to set and open all routes or Activities.
 */
class AppHelpers {

    companion object {
        @JvmField
        var currentBucket: DiscoverBucket? = null

        @JvmField
        var pendingUrl: String? = null

        @JvmField
        val INSTANCE = AppHelpers()

        @JvmField
        val DEFAULT = AppHelpers()

        /**
         * This method open any website with the link
         *
         * @param activity activity used to open the link
         * @param url      url to be opened
         */
        @JvmStatic
        fun openUrlInBrowser(activity: Activity, url: String?) {
            url?.let {

                var httpUrl = ""

                if (it.startsWith("http://") || it.startsWith("https://")) {
                    httpUrl = it
                } else {
                    httpUrl = "http://$url"
                }

                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(httpUrl.replace(" ", "")))
                activity.startActivity(intent)
            }
        }

        /**
         * Method to open url in webview.
         *
         * @param activity    activity used to open url in web view
         * @param destination destination passed to the web view
         * @param url         url to be opened
         */
        @JvmStatic
        fun openInWebView(activity: Activity, destination: String, url: String?, title: Int, allowZoom: Boolean) {
            // Some screens are started for a result and others plainly, and the slide transition
            // runs after either start call.
            logging.Logger.log("openInWebView: $url,    allowZoom = $allowZoom")
            val intent = Intent(activity, WebViewActivity::class.java)

            intent.putExtra("DESTINATION", destination)
            intent.putExtra("URL", url)
            intent.putExtra("TITLE", title)
            intent.putExtra("ALLOW_ZOOM", allowZoom)

            // Only these two destinations use request code 1234, so the caller's onActivityResult
            // can tell a returning web form apart from other results.
            if (destination == "storesignup" || destination == "webform") {
                activity.startActivityForResult(intent, 1234)
            } else {
                activity.startActivity(intent)
            }
            activity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
        }

        /**
         * Method to open a location in a map application.
         *
         * @param activity      activity used to open map application
         * @param location_name location name for marker
         * @param latitude      latitude used to open marker on map
         * @param longitude     longitude used to open marker on map
         */
        @JvmStatic
        fun openMap(activity: Activity, location_name: String, latitude: Double, longitude: Double) {

            // Locale.ENGLISH keeps a decimal point in the coordinates; a comma-decimal locale
            // would write 55,6 and split the geo pair. The name is an argument, encoded for the URI.
            val uri = String.format(Locale.ENGLISH, "geo:%f,%f?q=%s", latitude, longitude, Uri.encode(location_name))
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
            // Checking resolveActivity first means a device with no app for geo: URIs gets a toast
            // instead of the exception startActivity would throw.
            if (intent.resolveActivity(activity.packageManager) != null) {
                activity.startActivity(intent)
            } else {
                logging.Logger.log("no map installed")
                Toast.makeText(activity, R.string.map_error_loading, Toast.LENGTH_SHORT).show()
            }
        }

        /**
         * Method to open item detail
         *
         * @param fromDeepLink
         * @param openedFrom     where the details are opened from, e.g. Widget
         * @param activity       activity used for opening new activity
         * @param itemId         item id used to open details
         * @param deeplinkId     this id is used when user clicks on any deep link
         * @param enterFrom      enterFrom
         * healthMenuSlot, screenName and fromPaymentRedirect are accepted from callers; no screen reads
         * them, so they are not passed on.
         */
        @JvmStatic
        fun openItemDetails(activity: Activity, itemId: String, deeplinkId: String?, enterFrom: String?, displayType: String? = null, resumePaymentFlow: Boolean = false, finishActivity: Boolean = false, fromDeepLink: Boolean = false, openedFrom: String? = null, fillerType: String? = null, deeplinkParameters: HashMap<*, *>? = null, healthMenuSlot: String? = null, screenName: String? = null, fromPaymentRedirect: Boolean = false) {
            activity.apply {
                // checking if user is having internet connection
                if (!ViewUtils.isNetworkAvailable(this)) {
                    Toast.makeText(
                            this,
                            R.string.generic_error_unable_to_connect_to_internet_please_try_again_later,
                            Toast.LENGTH_SHORT
                    ).show()

                    // Only a widget launch also gets the error dialog, passed isUrgent true so the
                    // user can dismiss it.
                    if (openedFrom == "Widget") {
                        showErrorDialog(this, true)
                    }

                } else {

                    // The MANUFACTURER value picks a separate details screen; every other value,
                    // including null, opens ItemViewActivity with the same extras.
                    val intent = if (enterFrom == "MANUFACTURER") {
                        Intent(this, ManufacturerItemDetailsActivity::class.java)
                    } else {
                        Intent(this, ItemViewActivity::class.java)
                    }

                    intent.putExtra("item_id", itemId)
                    // deeplink_id and enter_from are added only when non-null, while the remaining
                    // extras are always written even when their value is null.
                    deeplinkId?.let { intent.putExtra("deeplink_id", it) }

                    enterFrom?.let { intent.putExtra("enter_from", enterFrom) }

                    intent.putExtra("resumePaymentFlow", resumePaymentFlow)
                    intent.putExtra("isFromDeeplink", fromDeepLink)
                    intent.putExtra("openedFrom", openedFrom)

                    intent.putExtra("displayType", displayType)
                    intent.putExtra("fillerType", fillerType)
                    intent.putExtra("deeplinkParametersMap", deeplinkParameters)

                    // Request code 701 sends the details screen's result back to the caller's
                    // onActivityResult.
                    this.startActivityForResult(intent, 701)

                    // traving animation of activity
                    overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)

                    // finish runs after the start and the transition, so the caller closes behind
                    // the new screen and back does not return to it.
                    if (finishActivity) {
                        finish()
                    }

                }
            }
        }

        @JvmStatic
        fun showErrorDialog(activity: Activity, isUrgent : Boolean){
            activity.apply {
                ErrorDialog(this).apply {
                    // isUrgent decides whether back press or an outside tap can dismiss the
                    // dialog.
                    this.setCancelable(isUrgent)
                    show()
                }
            }
        }

        /**
         * Method to open login activity
         *
         * @param activity
         * @param fromDeeplink
         * @param fromWidget
         */
        @JvmStatic
        fun openLoginActivity(activity: Activity, fromDeeplink: Boolean? = false, fromWidget: Boolean? = false) {
            // FIRST_RUN is always false on this path.
            val intent = Intent(activity, LoginActivity::class.java)
            intent.putExtra("FIRST_RUN", false)

            intent.putExtra("FROM_DEEP_LINK", fromDeeplink)
            intent.putExtra("FROM_WIDGET", fromWidget)

            // The caller is finished, so back from login does not return to the screen that asked
            // for it.
            activity.startActivity(intent)
            activity.finish()
        }


        /**
         * Method to open store view
         *
         * @param activity
         * @param storeId
         * @param storeInformation
         * @param fromDeepLink
         */
        @JvmStatic
        fun openStoreView(activity: Activity, storeId: String? = null, storeInformation: StoreInformation? = null, fromDeepLink: Boolean? = false, displayType: String? = null, fillerType: String? = null) {
            val intent = Intent(activity, StoreViewActivity::class.java)

            // Only non-null values are added, so store_id and store can each be missing and the
            // store screen must handle either one.
            storeId?.let {
                intent.putExtra("store_id", storeId)
            }
            storeInformation?.let {
                intent.putExtra("store", storeInformation)
            }
            displayType?.let {
                intent.putExtra("displayType", displayType)
            }

            fillerType?.let {
                intent.putExtra("fillerType", fillerType)
            }

            // from_deeplink is always put, even when the caller passes null.
            intent.putExtra("from_deeplink", fromDeepLink)

            activity.startActivity(intent)
        }


        // Json Utility functions
        @JvmStatic
        fun mapToJsonObject(map: Map<*, *>?): JSONObject? {
            // A null map gives null; otherwise a new JSONObject is filled from the map's entries.
            if (map == null) return null
            return JSONObject().apply {
                // Entries whose key is not a String are dropped, and org.json removes a key whose
                // value is null, so null-valued entries are also absent from the result.
                map.forEach { (key, value) ->
                    if (key is String) {
                        put(key, toJsonValue(value))
                    }
                }
            }
        }

        @JvmStatic
        fun toJsonValue(value: Any?): Any? {
            // Nested maps and lists are converted recursively, so listOf(1, mapOf("b" to 2))
            // becomes a JSONArray holding 1 and a JSONObject; anything else is passed through
            // unchanged for org.json to accept.
            return when (value) {
                is Map<*, *> -> mapToJsonObject(value)
                is List<*> -> JSONArray().apply {
                    value.forEach { put(toJsonValue(it)) }
                }
                else -> value
            }
        }

        @JvmStatic
        fun jsonObjectToMap(obj: JSONObject): LinkedHashMap<String, Any?> {
            // LinkedHashMap keeps keys in the order keys() returns them, and each value goes
            // through jsonToKotlin, which is the reverse of toJsonValue.
            val map = LinkedHashMap<String, Any?>()
            obj.keys().forEach { key ->
                map.put(key, jsonToKotlin(obj[key]))
            }
            return map
        }

        @JvmStatic
        fun jsonObjectToMapNullable(obj: JSONObject): LinkedHashMap<String, Any?> {
            val map = LinkedHashMap<String, Any?>()
            // Nested objects are converted with jsonObjectToMap, while every other value, whether
            // array, null or scalar, is stored as an empty map.
            obj.keys().forEach { key ->
                map.put(key, when (val value = obj[key]) {
                    is JSONObject -> jsonObjectToMap(value)
                    is JSONArray -> emptyMap<String, Any?>()
                    JSONObject.NULL -> emptyMap<String, Any?>()
                    else -> emptyMap<String, Any?>()
                })
            }
            return map
        }

        @JvmStatic
        fun jsonToKotlin(value: Any?): Any? {
            // Arrays become ArrayLists, BigDecimal becomes Double, and JSONObject.NULL becomes
            // Kotlin null, so [1, null, {"a": true}] turns into a list of 1, null and a map of a
            // to true; other numbers, strings and booleans are returned as they are.
            return when (value) {
                is JSONObject -> jsonObjectToMap(value)
                is JSONArray -> {
                    val list = ArrayList<Any?>()
                    for (i in 0 until value.length()) {
                        list.add(jsonToKotlin(value[i]))
                    }
                    list
                }
                is BigDecimal -> value.toDouble()
                JSONObject.NULL -> null
                else -> value
            }
        }

        @JvmStatic
        fun fadeInViews(views: List<View>) {
            // Alpha is set to 0 before the view is made visible, so it never shows at full opacity
            // before the animation starts.
            views.forEach { view ->
                view.alpha = 0f
                view.visibility = View.VISIBLE
                // Passing a null listener clears any listener left on this view's shared animator,
                // such as the one set by fadeOutView, which would otherwise fire again when this
                // fade ends.
                view.animate()
                        .alpha(1f)
                        .setDuration(500)
                        .setListener(null)
            }
        }

        @JvmStatic
        fun toNetworkType(value: Int): Int {
            // Codes 0 to 4 shift up by one, so 3 gives 4.
            return when (value) {
                0 -> 1
                1 -> 2
                2 -> 3
                3 -> 4
                4 -> 5
                else -> {
                    // 5 maps to 6 only on API 30 and above.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && value == 5) {
                        6
                    } else {
                        // Any other value throws, including 5 below API 30 and any negative code.
                        throw IllegalArgumentException("Could not convert $value to NetworkType")
                    }
                }
            }
        }

        @JvmStatic
        fun toBackoffPolicy(value: Int): Int {
            // Only 0 and 1 are accepted, giving 1 and 2; anything else throws.
            return when (value) {
                0 -> 1
                1 -> 2
                else -> throw IllegalArgumentException("Could not convert $value to BackoffPolicy")
            }
        }

        @JvmStatic
        fun toOutOfQuotaPolicy(value: Int): Int {
            // Uses the same mapping as toBackoffPolicy, 0 to 1 and 1 to 2, and throws for any
            // other value.
            return when (value) {
                0 -> 1
                1 -> 2
                else -> throw IllegalArgumentException("Could not convert $value to OutOfQuotaPolicy")
            }
        }

        @JvmStatic
        fun fadeOutView(
            view: View,
            onAnimationResolved: () -> Unit
        ) {
            // Only alpha is animated to 0 over 250 ms; the view's visibility is left unchanged, so
            // the callback decides what happens to it next.
            val animator = view.animate()
                .alpha(0f)
                .setDuration(250L)
            val listener = AnimationEndListener()
            // The listener stays attached to the view's animator until it is replaced, which is
            // why fadeInViews clears it.
            listener.onAnimationEnd = { onAnimationResolved() }
            animator.setListener(listener)
        }

        @JvmStatic
        fun packFloatPair(x: Float, y: Float): Long {
            // x's raw bits fill the high 32 bits. y's bits are masked after widening, because a
            // negative int would sign-extend: for -0.0f the bits 0x80000000 widen to
            // 0xFFFFFFFF80000000, and masking leaves 0x0000000080000000.
            val bits = java.lang.Float.floatToIntBits(x).toLong() shl 32 or
                    (java.lang.Float.floatToIntBits(y).toLong() and 0xFFFFFFFFL)
            return bits
        }

        @JvmStatic
        fun packIntPair(high: Int, low: Int): Long {
            // The same masking applies here: high 1 and low -1 pack to 0x00000001FFFFFFFF.
            return (high.toLong() shl 32) or (low.toLong() and 0xFFFFFFFFL)
        }

        /**
         * A per-user settings key: the current user's id followed by [suffix], built in [builder].
         */
        @JvmStatic
        fun keyFor(builder: StringBuilder, suffix: String): String =
            builder.append(AppSettings.getCurrentUserId()).append(suffix).toString()

        @JvmStatic
        fun openAddVoucher(activity: FragmentActivity, code: String, isOnboarding: Boolean) {
            // The voucher code and the onboarding flag are the only extras, and the same slide
            // transition follows the start.
            activity.let {
                val intent = Intent(it, AddVoucherActivity::class.java)
                intent.putExtra("code", code)
                intent.putExtra("IS_ONBOARDING", isOnboarding)
                it.startActivity(intent)
                it.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
            }
        }

        @JvmStatic
        fun showCookiesFragment(
            fragManager: FragmentManager,
            isFromAppStart: Boolean? = null,
            isFromDeeplink: Boolean?  = null,
            isLoggedIn: Boolean? = null,
            filterWindowHolderDismiss: (() -> Unit)? = null,
            onAccepted: (() -> Unit)? = null,
        ) {
            // Each flag is stored only when non-null, so the dialog can tell a flag that was not
            // given apart from an explicit false.
            val bundle = Bundle()
            isFromAppStart?.let { bundle.putBoolean("IS_FROM_APP_START", isFromAppStart) }
            isFromDeeplink?.let { bundle.putBoolean("IS_FROM_DEEPLINK", isFromDeeplink) }
            isLoggedIn?.let { bundle.putBoolean("IS_LOGGED_IN", isLoggedIn) }
            // The two callbacks go into the constructor rather than the Bundle, since a Bundle
            // cannot carry lambdas.
            val dialogFragment = CookiesDialogFragment(onAccepted, filterWindowHolderDismiss)
            dialogFragment.arguments = bundle
            // The tag lets callers find this dialog again through the same FragmentManager with
            // findFragmentByTag.
            dialogFragment.show(fragManager, "Cookies Fragment")
        }
    }
}
