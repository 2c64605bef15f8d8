package com.app.tgtg.app.webview

import android.graphics.Bitmap
import app.dialogs.TelAwareWebViewClient
import com.app.tgtg.activities.webview.WebViewActivity
import kotlinx.android.synthetic.main.webview_container_template.webView

/**
 * The web view screen's client: pages stay in the screen's WebView and tel: links open the
 * dialer; the loading view shows only while the first page loads.
 */
class TgtgWebViewClient(private val activity: WebViewActivity) : TelAwareWebViewClient(activity.webView) {

    override fun onPageStarted(view: android.webkit.WebView, url: String, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        if (!activity.firstLoad) activity.webView.loadingView?.visibility = android.view.View.GONE
    }

    override fun onPageFinished(view: android.webkit.WebView, url: String) {
        super.onPageFinished(view, url)
        activity.firstLoad = false
    }
}
