package com.app.tgtg.customview

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Toast
import app.dialogs.TelAwareWebViewClient
import com.app.tgtg.R

/**
 * The app's WebView: keeps links inside itself and handles tel: links (TelAwareWebViewClient),
 * shows [loadingView] while a page loads, and knows the [activity] it is shown in.
 */
class WebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : android.webkit.WebView(context, attrs) {

    /** Shown while a page loads; null for none. */
    var loadingView: View? = null

    /** The activity that shows this view, which opens the dialer for tel: links. */
    var activity: Activity? = null

    /** True from a page's start until it has finished loading. */
    var isLoading: Boolean = false
        private set

    init {
        webViewClient = TelAwareWebViewClient(this)
    }

    fun setProgressView(view: View?) {
        loadingView = view
    }

    @JvmName("setHostActivity")
    fun setActivity(activity: Activity?) {
        this.activity = activity
    }

    fun onPageStart(url: String) {
        isLoading = true
    }

    fun onPageFinished(url: String) {
        isLoading = false
    }

    companion object {
        /**
         * A device that cannot call gets the tel: link's [number] on the clipboard, and a toast
         * says so.
         */
        @JvmStatic
        fun handleTelFallback(webView: WebView, number: String) {
            val clipboard = webView.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
            clipboard?.setPrimaryClip(ClipData.newPlainText("tel", number))
            Toast.makeText(webView.context, webView.context.getString(R.string.webview_phone_number_copied, number), Toast.LENGTH_LONG).show()
        }
    }
}
