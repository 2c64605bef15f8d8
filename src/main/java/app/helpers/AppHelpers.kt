package app.helpers

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.helpers.a_2
import app.helpers.f_2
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
import s1.l_2
import s1.s
import app.util.AnimationEndListener
import utils.ErrorDialog
import app.util.ViewUtils
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.math.BigDecimal
import java.util.Locale
import kotlin.math.abs

/**
 * Helper class used to set and open all routes or Activities.
 */
class AppHelpers : f_2, dj.e_2, oe.o_2, qj.j_2, rf.b2_2, ok.c_2 {

    override fun a(): List<a_2> {
        val locale = Locale.getDefault()
        // Always a single entry built from the current default locale.
        return listOf(a_2(locale))
    }

    // ASCII mode: packs two digits into one codeword, otherwise latches to a better mode or writes the char
    override fun b(context: ok.d_2) {
        // Counts the run of digits starting at f, stopping at the end of the message; only a run
        // of two or more is packed.
        var index = context.f
        val message = context.a
        val length = message.length
        var digitCount = 0
        if (index < length) {
            var ch = message[index]
            while (ch in '0'..'9' && index < length) {
                digitCount++
                index++
                if (index < length) {
                    ch = message[index]
                }
            }
        }
        if (digitCount >= 2) {
            val first = message[context.f]
            val second = message[context.f + 1]
            if (first !in '0'..'9' || second !in '0'..'9') {
                throw IllegalArgumentException("not digits: $first$second")
            }
            val firstDigit = first.code - 48
            // Two digits share one codeword: 130 plus their two-digit value, so "4","2" gives 130
            // + 42 = 172.
            context.e((second.code - 48 + firstDigit * 10 + 130).toChar())
            context.f += 2
            return
        }
        val current = context.b()
        val newMode = ag.c_2.R(message, context.f, 0)
        // Modes 1 to 5 write their latch codeword (230, 239, 238, 240, 231) and set g_3 without
        // advancing f, so the same character is encoded again in the new mode.
        when (newMode) {
            0 -> {
                if (ag.c_2.O(current)) {
                    context.e('\u00eb')
                    // Characters at 128 or above get codeword 235 first, then their value minus
                    // 127; 'é' (233) becomes 235, 106.
                    context.e((current.code - 128 + 1).toChar())
                    context.f++
                    return
                }
                // A plain character is written as its code plus one, so 'A' (65) becomes 66.
                context.e((current.code + 1).toChar())
                context.f++
            }
            1 -> {
                context.e('\u00e6')
                context.g_3 = 1
            }
            2 -> {
                context.e('\u00ef')
                context.g_3 = 2
            }
            3 -> {
                context.e('\u00ee')
                context.g_3 = 3
            }
            4 -> {
                context.e('\u00f0')
                context.g_3 = 4
            }
            5 -> {
                context.e('\u00e7')
                context.g_3 = 5
            }
            else -> throw IllegalStateException("Illegal mode: $newMode")
        }
    }

    override fun c(container: me.c_2): Any? {
        return null
    }

    override fun e(languageTag: String): a_2 {
        // A malformed tag yields an undetermined locale instead of an exception.
        val locale = Locale.forLanguageTag(languageTag)
        return a_2(locale)
    }

    override fun f(): Any {
        // A new empty map on every call, preserving insertion order.
        return LinkedHashMap<Any?, Any?>()
    }

    override fun x(): Any {
        return com.google.android.gms.internal.measurement.m9_2.c.x().M().toInt()
    }

    companion object {
        @JvmField
        var currentBucket: DiscoverBucket? = null

        @JvmField
        var pendingUrl: String? = null

        /**
         * INSTANCE and DEFAULT are two separate instances.
         */
        @JvmField
        val INSTANCE = AppHelpers()

        @JvmField
        val NO_VALUE = kotlinx.coroutines.internal.u_2("NO_VALUE")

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
            // A null url does nothing.
            url?.let {

                var httpUrl = ""

                if (it.startsWith("http://") || it.startsWith("https://")) {
                    httpUrl = it
                } else {
                    httpUrl = "http://$url"
                }

                // Every space is removed, including those inside the path or query.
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
            op.a_2.a.a("openInWebView: $url,    allowZoom = $allowZoom")
            val intent = Intent(activity, WebViewActivity::class.java)

            intent.putExtra("DESTINATION", destination)
            intent.putExtra("URL", url)
            intent.putExtra("TITLE", title)
            intent.putExtra("ALLOW_ZOOM", allowZoom)

            // Only these two destinations are started for a result, so their outcome returns to
            // the caller with request code 1234.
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
            // would write 55,6 and split the geo pair.
            val uri = String.format(Locale.ENGLISH, "geo:%f,%f?q=$location_name", latitude, longitude)
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
            // Without a matching app startActivity would throw, so a toast is shown instead.
            if (intent.resolveActivity(activity.packageManager) != null) {
                activity.startActivity(intent)
            } else {
                op.a_2.a.a("no map installed")
                Toast.makeText(activity, R.string.map_error_loading, Toast.LENGTH_SHORT).show()
            }
        }

        /**
         * Method to open item detail
         *
         * @param isFromDeeplink
         * @param openedFrom     where the details are opened from, e.g. Widget
         * @param activity       activity used for opening new activity
         * @param itemId         item id used to open details
         * @param deeplinkId     this id is used when user clicks on any deep link
         * @param enterFrom      enterFrom
         */
        @JvmStatic
        fun openItemDetails(activity: Activity, itemId: String, deeplinkId: String?, enterFrom: String?, displayType: String? = null, resumePaymentFlow: Boolean = false, finishActivity: Boolean = false, isFromDeeplink: Boolean = false, openedFrom: String? = null, fillerType: String? = null, deeplinkParametersMap: HashMap<*, *>? = null) {
            activity.apply {
                // checking if user is having internet connection
                if (!ViewUtils.isNetworkAvailable(this)) {
                    Toast.makeText(
                            this,
                            R.string.generic_error_unable_to_connect_to_internet_please_try_again_later,
                            Toast.LENGTH_SHORT
                    ).show()

                    if (openedFrom == "Widget") {
                        showErrorDialog(this, true)
                    }

                } else {

                    // "MANUFACTURER" opens the manufacturer screen; any other value, or null,
                    // opens the item view.
                    val intent = if (enterFrom == "MANUFACTURER") {
                        Intent(this, ManufacturerItemDetailsActivity::class.java)
                    } else {
                        Intent(this, ItemViewActivity::class.java)
                    }

                    intent.putExtra("item_id", itemId)
                    // deeplink_id and enter_from are added only when non-null, unlike the extras
                    // below, which are always added.
                    deeplinkId?.let { intent.putExtra("deeplink_id", it) }

                    enterFrom?.let { intent.putExtra("enter_from", enterFrom) }

                    intent.putExtra("resumePaymentFlow", resumePaymentFlow)
                    intent.putExtra("isFromDeeplink", isFromDeeplink)
                    intent.putExtra("openedFrom", openedFrom)

                    intent.putExtra("displayType", displayType)
                    intent.putExtra("fillerType", fillerType)
                    intent.putExtra("deeplinkParametersMap", deeplinkParametersMap)

                    // The result returns to the caller with request code 701.
                    this.startActivityForResult(intent, 701)

                    // traving animation of activity
                    overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)

                    // The caller is finished only after the new screen has been started.
                    if (finishActivity) {
                        finish()
                    }

                }
            }
        }

        @JvmStatic
        fun showErrorDialog(activity: Activity, dismissOnclick : Boolean){
            activity.apply {
                ErrorDialog(this).apply {
                    // dismissOnclick decides whether back press or an outside tap can dismiss the
                    // dialog.
                    this.setCancelable(dismissOnclick)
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
            val intent = Intent(activity, LoginActivity::class.java)
            intent.putExtra("FIRST_RUN", false)

            intent.putExtra("FROM_DEEP_LINK", fromDeeplink)
            intent.putExtra("FROM_WIDGET", fromWidget)

            activity.startActivity(intent)
            // The calling activity is always finished, so login replaces it on the back stack.
            activity.finish()
        }


        /**
         * Method to open store view
         *
         * @param activity
         * @param storeId
         * @param storeInformation
         * @param fromDeeplink
         */
        @JvmStatic
        fun openStoreView(activity: Activity, storeId: String? = null, storeInformation: StoreInformation? = null, fromDeeplink: Boolean? = false, displayType: String? = null, fillerType: String? = null) {
            val intent = Intent(activity, StoreViewActivity::class.java)

            // Each of these extras is present only when its argument is non-null.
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

            intent.putExtra("from_deeplink", fromDeeplink)

            activity.startActivity(intent)
        }


        // Json Utility functions
        @JvmStatic
        fun mapToJsonObject(map: Map<*, *>?): JSONObject? {
            if (map == null) return null
            return JSONObject().apply {
                // Entries with non-String keys are dropped; a null map gives null.
                map.forEach { (key, value) ->
                    if (key is String) {
                        put(key, toJsonValue(value))
                    }
                }
            }
        }

        @JvmStatic
        fun toJsonValue(value: Any?): Any? {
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
            val map = LinkedHashMap<String, Any?>()
            // Keys keep the order returned by obj.keys().
            obj.keys().forEach { key ->
                map.put(key, jsonToKotlin(obj[key]))
            }
            return map
        }

        @JvmStatic
        fun jsonObjectToMapNullable(obj: JSONObject): LinkedHashMap<String, Any?> {
            val map = LinkedHashMap<String, Any?>()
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
                // JSONObject.NULL becomes a Kotlin null in maps and lists.
                JSONObject.NULL -> null
                else -> value
            }
        }

        @JvmStatic
        fun fadeInViews(views: List<View>) {
            views.forEach { view ->
                view.alpha = 0f
                view.visibility = View.VISIBLE
                view.animate()
                        .alpha(1f)
                        .setDuration(500)
                        .setListener(null)
            }
        }

        // Sets the collection info of a node from its own info or from its selectable children
        @JvmStatic
        fun setCollectionInfo(info: h3.g, node: s1.q_2) {
            val collectionInfo = l_2.a(node.f(), s.f_4)
            // The node's own collection info takes precedence and ends the method.
            if (collectionInfo != null) {
                info.j(h3.g.b_2.a(collectionInfo.a, collectionInfo.b, 0))
                return
            }
            val groupedChildren = ArrayList<s1.q_2>()
            // Only children whose config contains s.t are counted, and only when the node has
            // s.e_4.
            if (l_2.a(node.f(), s.e_4) != null) {
                val children = node.e(false)
                val size = children.size
                for (i in 0 until size) {
                    val child = children[i]
                    if (child.f().c(s.t)) {
                        groupedChildren.add(child)
                    }
                }
            }
            if (groupedChildren.isNotEmpty()) {
                val isHorizontal = calculateIfHorizontallyStacked(groupedChildren)
                // A horizontal group is passed as (1, n), any other as (n, 1); three children in a
                // row give (1, 3).
                info.j(h3.g.b_2.a(if (isHorizontal) 1 else groupedChildren.size, if (isHorizontal) groupedChildren.size else 1, 0))
            }
        }

        // Sets the position of a selectable node inside its parent's group
        @JvmStatic
        fun setCollectionItemInfo(info: h3.g, node: s1.q_2) {
            // This item info uses zero positions and is replaced below when the parent forms a
            // group.
            if (l_2.a(node.f(), s.g_3) != null) {
                val config = node.f()
                val selected = config.b[s.t] ?: q1.b_2.h.invoke()
                info.k(h3.g.c_2.a(0, 0, 0, 0, false, selected as Boolean))
            }
            val parent = node.g() ?: return
            if (l_2.a(parent.f(), s.e_4) != null) {
                val collectionInfo = l_2.a(parent.f(), s.f_4)
                // A parent declaring a negative count in either dimension leaves the zero-position
                // info in place.
                if (collectionInfo != null && (collectionInfo.a < 0 || collectionInfo.b < 0)) {
                    return
                }
                if (!node.f().c(s.t)) {
                    return
                }
                val groupedChildren = ArrayList<s1.q_2>()
                val siblings = parent.e(false)
                val size = siblings.size
                var index = 0
                for (i in 0 until size) {
                    val sibling = siblings[i]
                    if (sibling.f().c(s.t)) {
                        groupedChildren.add(sibling)
                        // The position is the number of grouped siblings with a smaller c_4.u, not
                        // the order in the sibling list.
                        if (sibling.c_4.u < node.c_4.u) {
                            index++
                        }
                    }
                }
                if (groupedChildren.isNotEmpty()) {
                    val isHorizontal = calculateIfHorizontallyStacked(groupedChildren)
                    // The same index becomes the column for a row and the row for a column.
                    val rowIndex = if (isHorizontal) 0 else index
                    val columnIndex = if (isHorizontal) index else 0
                    val config = node.f()
                    val selected = config.b[s.t] ?: q1.a_2.h.invoke()
                    info.k(h3.g.c_2.a(rowIndex, 1, columnIndex, 1, false, selected as Boolean))
                }
            }
        }

        // Sums the distances between neighbouring items and treats them as a row when they spread more in x than in y
        @JvmStatic
        fun calculateIfHorizontallyStacked(items: ArrayList<s1.q_2>): Boolean {
            // Zero or one item is treated as horizontal.
            if (items.size < 2) {
                return true
            }
            val deltas: List<y0.c_2>
            // Always true after the size check above; with two or more items at least one delta is
            // built, so the empty-collection throw is never reached.
            if (items.size != 0 && items.size != 1) {
                val list = ArrayList<y0.c_2>()
                var previous = items[0]
                val lastIndex = items.lastIndex
                var i = 0
                while (i < lastIndex) {
                    // Each step compares items[i - 1] with items[i], giving size - 1 deltas for
                    // size items.
                    i++
                    val current = items[i]
                    val delta = nh.e_2.i(
                        abs(y0.c_2.d(previous.d().a()) - y0.c_2.d(current.d().a())),
                        abs(y0.c_2.e(previous.d().a()) - y0.c_2.e(current.d().a()))
                    )
                    list.add(y0.c_2(delta))
                    previous = current
                }
                deltas = list
            } else {
                deltas = emptyList()
            }
            val total: Long
            // A single delta is used as is; more deltas are folded pairwise with y0.c_2.h.
            if (deltas.size == 1) {
                total = deltas.first().a
            } else {
                if (deltas.isEmpty()) {
                    throw UnsupportedOperationException("Empty collection can't be reduced.")
                }
                var sum = deltas.first()
                for (i in 1..deltas.lastIndex) {
                    sum = y0.c_2(y0.c_2.h(sum.a, deltas[i].a))
                }
                total = sum.a
            }
            // Strict comparison, so a tie counts as not horizontal.
            return y0.c_2.e(total) < y0.c_2.d(total)
        }

        @JvmStatic
        fun hasCollectionInfo(node: s1.q_2): Boolean {
            return l_2.a(node.f(), s.f_4) != null || l_2.a(node.f(), s.e_4) != null
        }

        // networkType holds the enum ordinal plus one
        @JvmStatic
        fun networkTypeToInt(networkType: Int): Int {
            return when (networkType - 1) {
                0 -> 0
                1 -> 1
                2 -> 2
                3 -> 3
                4 -> 4
                else -> {
                    // Value 6 is accepted only on API 30 and above; elsewhere it throws like any
                    // other unknown value.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && networkType == 6) {
                        5
                    } else {
                        throw IllegalArgumentException("Could not convert ${bo.app.w6_2.m(networkType)} to int")
                    }
                }
            }
        }


        @JvmStatic
        fun toNetworkType(value: Int): Int {
            return when (value) {
                0 -> 1
                1 -> 2
                2 -> 3
                3 -> 4
                4 -> 5
                else -> {
                    // Mirrors networkTypeToInt: 5 maps to 6 only on API 30 and above.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && value == 5) {
                        6
                    } else {
                        throw IllegalArgumentException("Could not convert $value to NetworkType")
                    }
                }
            }
        }

        @JvmStatic
        fun toBackoffPolicy(value: Int): Int {
            // Only 0 and 1 are valid; each is shifted up by one.
            return when (value) {
                0 -> 1
                1 -> 2
                else -> throw IllegalArgumentException("Could not convert $value to BackoffPolicy")
            }
        }

        @JvmStatic
        fun toOutOfQuotaPolicy(value: Int): Int {
            // Only 0 and 1 are valid; each is shifted up by one.
            return when (value) {
                0 -> 1
                1 -> 2
                else -> throw IllegalArgumentException("Could not convert $value to OutOfQuotaPolicy")
            }
        }

        @JvmStatic
        fun stateToInt(state: i5.o_2.a_2): Int {
            // toState must stay the exact inverse of this mapping.
            return when (state) {
                i5.o_2.a_2.ENQUEUED -> 0
                i5.o_2.a_2.RUNNING -> 1
                i5.o_2.a_2.SUCCEEDED -> 2
                i5.o_2.a_2.FAILED -> 3
                i5.o_2.a_2.BLOCKED -> 4
                i5.o_2.a_2.CANCELLED -> 5
            }
        }

        @JvmStatic
        fun toState(value: Int): i5.o_2.a_2 {
            // Any value outside 0 to 5 throws instead of defaulting.
            return when (value) {
                0 -> i5.o_2.a_2.ENQUEUED
                1 -> i5.o_2.a_2.RUNNING
                2 -> i5.o_2.a_2.SUCCEEDED
                3 -> i5.o_2.a_2.FAILED
                4 -> i5.o_2.a_2.BLOCKED
                5 -> i5.o_2.a_2.CANCELLED
                else -> throw IllegalArgumentException("Could not convert $value to State")
            }
        }

        @JvmStatic
        fun fadeOutView(
            view: View,
            onAnimationResolved: () -> Unit
        ) {
            val animator = view.animate()
                .alpha(0f)
                .setDuration(250L)
            val listener = AnimationEndListener()
            // The callback runs when the fade ends; the view's visibility is left unchanged.
            listener.onAnimationEnd = { onAnimationResolved() }
            animator.setListener(listener)
        }

        @JvmStatic
        fun <T> createSharedFlow(replay: Int, extraBufferCapacity: Int, onBufferOverflow: ym.e_2): kotlinx.coroutines.flow.x_2<T> {
            require(replay >= 0) { "replay cannot be negative, but was $replay" }
            require(extraBufferCapacity >= 0) { "extraBufferCapacity cannot be negative, but was $extraBufferCapacity" }
            // A non-SUSPEND overflow strategy needs some buffer to act on, so it is rejected when
            // both sizes are zero.
            require(replay > 0 || extraBufferCapacity > 0 || onBufferOverflow == ym.e_2.SUSPEND) {
                "replay or extraBufferCapacity must be positive with non-default onBufferOverflow strategy $onBufferOverflow"
            }
            // replay 1 with extraBufferCapacity Int.MAX_VALUE wraps to a negative sum.
            val bufferCapacity = replay + extraBufferCapacity
            // an overflowing sum means an unlimited buffer
            val capacity = if (bufferCapacity < 0) Int.MAX_VALUE else bufferCapacity
            return kotlinx.coroutines.flow.x_2(replay, capacity, onBufferOverflow)
        }

        @JvmStatic
        fun packFloatPair(x: Float, y: Float): Long {
            // x fills the high 32 bits and y the low 32 bits; without the mask a negative y, such
            // as -1f with bits 0xBF800000, would sign-extend and overwrite x.
            val bits = java.lang.Float.floatToIntBits(x).toLong() shl 32 or
                    (java.lang.Float.floatToIntBits(y).toLong() and 0xFFFFFFFFL)
            return bits
        }

        @JvmStatic
        fun wrapViewGroup(viewGroup: ViewGroup): g3.p0_2 {
            return g3.p0_2(viewGroup)
        }

        @JvmStatic
        fun findViewByIdDeep(view: View?, id: Int): View? {
            // A null view or one that is not a ViewGroup gives null.
            if (view !is ViewGroup) {
                return null
            }

            // The view's own id is never checked; the first matching child in index order wins.
            for (i in 0 until view.childCount) {
                val nestedView = view.getChildAt(i).findViewById<View>(id)
                if (nestedView != null) {
                    return nestedView
                }
            }
            return null
        }

        @JvmStatic
        fun packIntPair(high: Int, low: Int): Long {
            // packIntPair(1, -1) gives 0x00000001FFFFFFFF; the mask stops low's sign bits
            // spreading into high.
            return (high.toLong() shl 32) or (low.toLong() and 0xFFFFFFFFL)
        }

        @JvmStatic
        fun openAddVoucher(activity: FragmentActivity, code: String, isOnboarding: Boolean) {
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
            postDismiss: CookiesDialogFragment.PostDismiss? = null,
        ) {
            val bundle = Bundle()
            // A null flag leaves its key out of the bundle, which the fragment can tell apart from
            // false.
            isFromAppStart?.let { bundle.putBoolean("IS_FROM_APP_START", isFromAppStart) }
            isFromDeeplink?.let { bundle.putBoolean("IS_FROM_DEEPLINK", isFromDeeplink) }
            isLoggedIn?.let { bundle.putBoolean("IS_LOGGED_IN", isLoggedIn) }
            val dialogFragment = CookiesDialogFragment(postDismiss, filterWindowHolderDismiss)
            dialogFragment.arguments = bundle
            dialogFragment.show(fragManager, "Cookies Fragment")
        }

        @JvmStatic
        fun serializeTriggers(triggers: Set<i5.b_2.a_2>): ByteArray {
            // An empty set is written as zero bytes, which deserializeTriggers maps back to an
            // empty set.
            if (triggers.isEmpty()) {
                return ByteArray(0)
            }
            val outputStream = ByteArrayOutputStream()
            outputStream.use {
                ObjectOutputStream(outputStream).use { objectOutputStream ->
                    objectOutputStream.writeInt(triggers.size)
                    for (trigger in triggers) {
                        objectOutputStream.writeUTF(trigger.a.toString())
                        objectOutputStream.writeBoolean(trigger.b)
                    }
                }
            }
            // Read only after the ObjectOutputStream is closed, since closing flushes its buffered
            // bytes.
            return outputStream.toByteArray()
        }

        @JvmStatic
        fun deserializeTriggers(bytes: ByteArray): LinkedHashSet<i5.b_2.a_2> {
            val triggers = LinkedHashSet<i5.b_2.a_2>()
            if (bytes.isEmpty()) {
                return triggers
            }
            ByteArrayInputStream(bytes).use { byteArrayInputStream ->
                try {
                    ObjectInputStream(byteArrayInputStream).use { objectInputStream ->
                        val size = objectInputStream.readInt()
                        for (i in 0 until size) {
                            val uri = Uri.parse(objectInputStream.readUTF())
                            val isTriggeredForDescendants = objectInputStream.readBoolean()
                            triggers.add(i5.b_2.a_2(isTriggeredForDescendants, uri))
                        }
                    }
                } catch (e: IOException) {
                    // On a read failure the triggers read so far are returned instead of throwing.
                    e.printStackTrace()
                }
            }
            return triggers
        }
    }
}
