/*
 * Keeps the wrapped view's loading indicator in step with page loads and forwards each URL to its
 * page hooks. It also takes over every navigation: tel: links open the dialer on devices with
 * telephony and go to a fallback handler elsewhere. Every other URL is loaded in the same view.
 */
package app.dialogs

import android.annotation.TargetApi
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebViewClient
import com.app.tgtg.customview.WebView

open class TelAwareWebViewClient(private val webView: WebView) : WebViewClient() {
        override fun onPageFinished(view: android.webkit.WebView, url: String) {
            webView.run {
                loadingView?.visibility = View.GONE
                super.onPageFinished(view, url)
                // This single-argument call resolves to the wrapped view's method, not to this
                // client's override.
                onPageFinished(url)
            }
        }

        override fun onPageStarted(view: android.webkit.WebView, url: String, favicon: Bitmap?) {
            webView.run {
                loadingView?.visibility = View.VISIBLE
                super.onPageStarted(view, url, favicon)
                onPageStart(url)
            }
        }

        /**
         * Both error callbacks are empty, so load errors leave the loading view as it is.
         */
        override fun onReceivedError(
            view: android.webkit.WebView,
            errorCode: Int,
            description: String,
            failingUrl: String
        ) {
        }

        @TargetApi(Build.VERSION_CODES.M)
        override fun onReceivedError(
            view: android.webkit.WebView,
            req: WebResourceRequest,
            err: WebResourceError
        ) {
        }

        /**
         * This request-based overload serves newer platforms, and the String overload below serves
         * older ones. Both follow the same logic.
         */
        @TargetApi(Build.VERSION_CODES.N)
        override fun shouldOverrideUrlLoading(
            view: android.webkit.WebView,
            request: WebResourceRequest
        ): Boolean {
            val uri = request.url
            if (uri.toString().startsWith("tel:")) {
                if (!webView.context.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                    // substring(4) strips the "tel:" prefix; for example, "tel:+4512345678" gives
                    // "+4512345678".
                    WebView.handleTelFallback(webView, uri.toString().substring(4))
                } else {
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call.
                    val intent = Intent(Intent.ACTION_DIAL, uri)
                    webView.activity!!.startActivity(intent)
                    // Reloading keeps the page displayed after the dialer is launched.
                    view.reload()
                }
                return true
            }
            view.loadUrl(uri.toString())
            // Returning true tells the platform this client handled the navigation itself.
            return true
        }

        override fun shouldOverrideUrlLoading(view: android.webkit.WebView, url: String): Boolean {
            // Same tel: handling as the request-based overload above.
            if (url.startsWith("tel:")) {
                if (!webView.context.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                    WebView.handleTelFallback(webView, url.substring(4))
                } else {
                    val intent = Intent(Intent.ACTION_DIAL, Uri.parse(url))
                    webView.activity!!.startActivity(intent)
                    view.reload()
                }
                return true
            }
            // Non-tel URLs are loaded in the same view rather than handed to another app.
            view.loadUrl(url)
            return true
        }
    }
