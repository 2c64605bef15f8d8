package androidx.activity

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.emoji2.text.l_2
import androidx.work.impl.background.systemalarm.c_2
import com.app.tgtg.activities.itemview.ItemViewActivity
import com.app.tgtg.activities.main.MainActivity
import com.app.tgtg.activities.postpurchase.success.purchase.PurchaseSuccessActivity
import com.app.tgtg.activities.tabmorestuff.contactus.ContactUsActivity
import com.app.tgtg.activities.tabmorestuff.contactus.autorefund.AutoRefundActivity
import com.app.tgtg.customview.MessageBarView
import com.appsflyer.internal.AFc1wSDK
import contactsupport.ActionHolder
import contactsupport.OrderRequestTask
import coroutines.Dispatching
import coroutines.Launcher
import crashguard.FeatureUtils
import dropdown.PopupHost
import fonts.FontFileReader
import fonts.TypefaceLoader
import indexing.AppIndexing
import java.util.Locale
import loading.LoadingHost
import orderrating.OrderHeaderFragment
import org.json.JSONArray
import payment.EmbeddedPaymentFragment
import platform.EmojiTraceCompat
import purchasesuccess.ShareTask
import scopes.ScopeHelpers
import sdk.FacebookSdk
import sdk.GraphRequest
import sdkflags.RuntimeFlags
import sdkutil.AttributionInfo
import sdkutil.SessionTracker

/**
 * Runnable that runs one of several actions, chosen by [b], on [c].
 */
class k_2(
    @JvmField val b: Int,
    @JvmField val c: Any,
) : Runnable {
    override fun run() {
        // Any b outside 0..15 falls to the last branch, so c must be a PopupHost there or the cast
        // throws.
        when (b) {
            0 -> (c as OnBackPressedDispatcher).c()
            1 -> {
                val requester = c as l_2.b_2
                // With h null at start there is nothing to deliver to, so no fetch is attempted
                // and b() is not called.
                synchronized(requester.d) {
                    if (requester.h == null) {
                        return
                    }
                }
                try {
                    val fetchResult = requester.d()
                    if (fetchResult.resultCode == 2) {
                        // Waits for any thread that currently holds the lock.
                        synchronized(requester.d) {}
                    }
                    // Only result code 0 builds a repo; any other code, including 2 after waiting,
                    // is thrown and reported through a(throwable).
                    if (fetchResult.resultCode == 0) {
                        val repo = try {
                            EmojiTraceCompat.Impl.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                            val typeface = TypefaceLoader.impl.createFromFonts(
                                requester.a,
                                arrayOf(fetchResult),
                                0,
                            )
                            // Both buffer and typeface must be non-null; either missing throws and
                            // takes the failure path.
                            val buffer = FontFileReader.mapFile(requester.a, fetchResult.uri)
                            if (buffer != null && typeface != null) {
                                try {
                                    // This section nests inside the buildTypeface one; the two
                                    // endSection calls close them innermost first.
                                    EmojiTraceCompat.Impl.beginSection("EmojiCompat.MetadataRepo.create")
                                    androidx.emoji2.text.n_2(typeface, androidx.emoji2.text.m_2.a(buffer))
                                } finally {
                                    EmojiTraceCompat.Impl.endSection()
                                }
                            } else {
                                throw RuntimeException("Unable to open file.")
                            }
                        } finally {
                            EmojiTraceCompat.Impl.endSection()
                        }
                        // h is re-read under the lock at delivery time, so if it is null by then
                        // the repo is dropped.
                        synchronized(requester.d) {
                            val callback2 = requester.h
                            callback2?.b(repo)
                        }
                        // b() follows delivery on success and on failure alike.
                        requester.b()
                    } else {
                        throw RuntimeException(
                            "fetchFonts result is not OK. (${fetchResult.resultCode})",
                        )
                    }
                } catch (throwable: Throwable) {
                    // Every Throwable, including Errors, is reported to a(throwable) instead of
                    // being rethrown.
                    synchronized(requester.d) {
                        val callback2 = requester.h
                        callback2?.a(throwable)
                    }
                    requester.b()
                }
            }
            2 -> c_2.b(c as c_2)
            3 -> {
                val fragment =
                    (c as ItemViewActivity).supportFragmentManager.D("EmbeddedPaymentFragment") as EmbeddedPaymentFragment?
                fragment?.setProcessing(true)
            }
            4 -> (c as MainActivity).refresh()
            5 -> (c as LoadingHost).loadingPopup?.hide()
            6 -> (c as ConstraintLayout).visibility = View.GONE
            7 -> (c as OrderHeaderFragment).binding.revealView.apply {
                alpha = 0f
                visibility = View.VISIBLE
                animate().alpha(1f).setDuration(600L)
            }
            8 -> {
                val viewModel = (c as PurchaseSuccessActivity).requireViewModel()
                val sharing = viewModel.sharing
                // A null current value counts as not sharing, so sharing ends up true either way.
                if (sharing.current() != null) {
                    if (!sharing.current()!!) {
                        sharing.update(true)
                    }
                } else {
                    sharing.update(true)
                }
                viewModel.loading.update(true)
                Launcher.launch(
                    ScopeHelpers.scopeOf(viewModel),
                    Dispatching.background,
                    0,
                    ShareTask(viewModel, null),
                    2,
                )
                // Tracking runs right after the launch, not when the share task finishes.
                viewModel.trackShare("Instagram")
            }
            9 -> {
                val self = c as ContactUsActivity
                // The request is launched only when order and orderId are non-null; needsRefresh
                // and close() happen regardless.
                self.requireViewModel().order?.run {
                    val id = this.orderId
                    if (id != null) {
                        val model = self.requireViewModel()
                        Launcher.launch(ScopeHelpers.scopeOf(model), null, 0, OrderRequestTask(model, id, null), 3)
                    }
                }
                MainActivity.needsRefresh = true
                self.close()
            }
            10 -> (c as ActionHolder).action?.run()
            11 -> (c as AutoRefundActivity).onBackPressedDispatcher.c()
            12 -> {
                val barView = c as MessageBarView
                // The bar stays for 3000 ms, then fades out and moves up 20 px over 200 ms.
                barView.animate().run {
                    setDuration(200L)
                    alpha(0f)
                    translationY(-20f)
                    setStartDelay(3000L)
                    start()
                    withEndAction(b_2(17, barView))
                }
            }
            13 -> AFc1wSDK.b(c as AFc1wSDK)
            14 -> {
                val activityName = c as String
                // The whole indexing check is skipped while the feature is disabled.
                if (!FeatureUtils.isDisabled(AppIndexing::class.java)) {
                    try {
                        val bundle = Bundle()
                        val context: Context = FacebookSdk.appContext()
                        val attributionIdentifiers = AttributionInfo.Lookup.fromContext(context)
                        val extInfoArray = JSONArray()
                        // Fixed positions: model, attribution id or "", "0", flag "1"/"0", locale,
                        // e.g. ["Pixel","", "0","1","en_US"].
                        extInfoArray.put(Build.MODEL ?: "")
                        if (attributionIdentifiers != null && attributionIdentifiers.attributionId() != null) {
                            extInfoArray.put(attributionIdentifiers.attributionId())
                        } else {
                            extInfoArray.put("")
                        }
                        extInfoArray.put("0")
                        extInfoArray.put(if (RuntimeFlags.isEnabled()) "1" else "0")
                        // An exception or a null configuration locale both fall back to
                        // Locale.getDefault().
                        var locale: Locale? = null
                        try {
                            locale = FacebookSdk.appContext().resources.configuration.locale
                        } catch (ex: Exception) {
                            // Falls back to the default locale below.
                        }
                        if (locale == null) {
                            locale = Locale.getDefault()
                        }
                        extInfoArray.put(locale.language + "_" + locale.country)
                        val extInfo = extInfoArray.toString()
                        bundle.putString(
                            "device_session_id",
                            AppIndexing.deviceSessionId(),
                        )
                        bundle.putString("extinfo", extInfo)
                        // Locale.US keeps the format independent of the device locale, giving
                        // "<activityName>/app_indexing_session".
                        val graphPath = String.format(
                            Locale.US,
                            "%s/app_indexing_session",
                            activityName,
                        )

                        val appIndexingRequest = GraphRequest.Factory.newRequest(graphPath, bundle, null)
                        val response = appIndexingRequest.execute()
                        val responseBody = response.jsonObject
                        // A missing body or an absent or false flag both mark indexing disabled.
                        if (responseBody == null || !responseBody.optBoolean(
                                "is_app_indexing_enabled",
                                false,
                            )
                        ) {
                            AppIndexing.isAppIndexingEnabled.set(false)
                        } else {
                            AppIndexing.isAppIndexingEnabled.set(true)
                        }
                        // Disabling clears currentSession; enabling calls enable() only if a
                        // handler is set.
                        if (!AppIndexing.isAppIndexingEnabled.get()) {
                            AppIndexing.currentSession = null
                        } else {
                            val appIndexingInfoChangeHandler = AppIndexing.indexingHandler
                            appIndexingInfoChangeHandler?.enable()
                        }
                        // Reset only on success; after a Throwable, checkInProgress keeps its
                        // value and FeatureUtils handles the error.
                        AppIndexing.checkInProgress = false
                    } catch (throwable: Throwable) {
                        FeatureUtils.handleThrowable(AppIndexing::class.java, throwable)
                    }
                }
            }
            15 -> SessionTracker.flush(c as SessionTracker)
            else -> {
                val host = c as PopupHost
                // The same showing state goes to both setPopupState and the popupShowing field.
                val popupShowing = host.autoCompleteView.isPopupShowing
                host.setPopupState(popupShowing)
                host.popupShowing = popupShowing
            }
        }
    }
}
