package app.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.Looper
import android.util.LruCache
import android.util.Patterns
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.annotation.ColorRes
import app.helpers.AppHelpers
import app.settings.AppSettings
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.model.remote.item.response.ItemState
import timber.log.Timber
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors
import util.dpToPx as dpToPxOf
import util.navigateBack as navigateBackFrom
import util.setStatusBarColor as setStatusBarColorOf
import androidx.core.view.updatePadding

/**
 * View, window and screen helpers used all over the app: sizes, status bar, popups, images,
 * network state and error reports.
 */
object ViewUtils {

    /** How much a popup dims the screen behind it. */
    private const val POPUP_DIM_AMOUNT = 0.5f

    private const val RANDOM_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"

    /** Images already loaded, by url. */
    private val imageCache = LruCache<String, Bitmap>(32)

    private val imageLoader = Executors.newFixedThreadPool(2)

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /** [dp] in whole pixels at the screen's density. */
    @JvmStatic
    fun dpToPx(dp: Int): Int = dpToPxOf(dp)

    /** Colours the status bar of [window] with the colour resource [colorRes]. */
    @JvmStatic
    fun setStatusBarColor(window: Window, context: Context, @ColorRes colorRes: Int) {
        setStatusBarColorOf(window, context, colorRes)
    }

    /** Closes [activity] with the slide back to the screen below. */
    @JvmStatic
    fun navigateBack(activity: Activity) {
        navigateBackFrom(activity)
    }

    /** Finishes [activity]; with [animate], it slides out as on a back navigation. */
    @JvmStatic
    fun finishActivity(activity: Activity, animate: Boolean = false) {
        if (animate) {
            navigateBackFrom(activity)
        } else {
            activity.finish()
        }
    }

    /** Opens the login screen in place of [activity]. */
    @JvmStatic
    fun openLoginActivity(activity: Activity, fromDeeplink: Boolean = false, fromWidget: Boolean = false) {
        AppHelpers.openLoginActivity(activity, fromDeeplink, fromWidget)
    }

    /** The activity [context] belongs to, found through its wrappers; null when there is none. */
    @JvmStatic
    fun findActivity(context: Context?): Activity? {
        var current = context
        while (current is ContextWrapper) {
            if (current is Activity) return current
            current = current.baseContext
        }
        return null
    }

    /** True when [email] looks like an email address. */
    @JvmStatic
    fun isEmailValid(email: CharSequence?): Boolean =
        !email.isNullOrBlank() && Patterns.EMAIL_ADDRESS.matcher(email).matches()

    /** A random string of [length] letters and digits. */
    @JvmStatic
    fun randomString(length: Int): String =
        (1..length).map { RANDOM_CHARS.random() }.joinToString("")

    /** The laid-out heights of [views], added up. */
    @JvmStatic
    fun totalHeight(views: List<View>): Int = views.sumOf { it.height }

    /** The laid-out widths of [items], added up; 0 when there are none. */
    @JvmStatic
    fun totalItemWidth(items: List<View>?): Int = items?.sumOf { it.width } ?: 0

    /** Takes [views] out of the layout. */
    @JvmStatic
    fun hideViews(views: List<View>) {
        views.forEach { it.visibility = View.GONE }
    }

    /** Pads the bottom of [view] by the bottom system inset, so it clears the navigation bar. */
    @JvmStatic
    fun handleBottomPadding(view: View, bottomInset: Int) {
        view.updatePadding(bottom = bottomInset)
    }

    /** Dims the screen behind the showing [popupWindow]. */
    @JvmStatic
    fun dimBehind(popupWindow: PopupWindow) {
        val container = popupWindow.contentView.rootView
        val params = container.layoutParams as? WindowManager.LayoutParams ?: return
        val windowManager = popupWindow.contentView.context
            .getSystemService(Context.WINDOW_SERVICE) as WindowManager
        params.flags = params.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
        params.dimAmount = POPUP_DIM_AMOUNT
        windowManager.updateViewLayout(container, params)
    }

    /** Loads the image at [url] into [imageView] off the main thread; a null url leaves it as it is. */
    @JvmStatic
    fun loadImage(url: String?, imageView: ImageView) {
        if (url.isNullOrBlank()) return
        imageView.tag = url
        imageCache.get(url)?.let {
            imageView.setImageBitmap(it)
            return
        }
        imageLoader.execute {
            val bitmap = try {
                val connection = URL(url).openConnection() as HttpURLConnection
                try {
                    connection.inputStream.use { BitmapFactory.decodeStream(it) }
                } finally {
                    connection.disconnect()
                }
            } catch (e: Exception) {
                Timber.w(e, "Could not load image %s", url)
                null
            } ?: return@execute
            imageCache.put(url, bitmap)
            mainHandler.post {
                // The view may have been given another url meanwhile.
                if (imageView.tag == url) {
                    imageView.setImageBitmap(bitmap)
                }
            }
        }
    }

    /** True when the device has a network connection that reaches the internet. */
    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return false
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    /** True when [item] can be bought now: in stock, and not sold out, ended or off today. */
    @JvmStatic
    fun isAvailable(item: Item): Boolean =
        item.itemsAvailable > 0 &&
            item.itemState != ItemState.SOLD_OUT &&
            item.itemState != ItemState.SALES_ENDED &&
            item.itemState != ItemState.INACTIVE_TODAY

    /** The search radius the user chose, in kilometres; [DEFAULT_RADIUS_KM] when none was chosen. */
    @JvmStatic
    fun searchRadius(): Double = AppSettings.getSavedDistance().takeIf { it > 0.0 } ?: DEFAULT_RADIUS_KM

    /** The radius used while the user has chosen none, in kilometres. */
    private const val DEFAULT_RADIUS_KM = 5.0

    /** The app's version name, as the consent records give it; empty when unknown. */
    @JvmStatic
    fun appVersionName(context: Context): String =
        try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }

    /** Writes [throwable] to the error log. */
    @JvmStatic
    fun logException(throwable: Throwable?) {
        Timber.e(throwable)
    }

    /** Reports a problem that the app recovers from: it goes to the error log. */
    @JvmStatic
    fun reportException(throwable: Throwable) {
        Timber.e(throwable, "Non-fatal: %s", throwable.message)
    }
}
