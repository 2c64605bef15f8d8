/*
 * Hosts one web page in a WebView, set up in onCreate from intent extras: the URL (tagged with
 * webview=1), the toolbar title, zoom, cookie clearing and an analytics event. Back presses move
 * through the WebView history before the screen is left. Page scripts can start the same back path
 * through the JsBridge object, which is exposed as Android. onActivityResult hands a picked file
 * back to the pending fileChooserCallback. createImageFile makes a timestamped JPEG in the public
 * Pictures directory.
 */
package com.app.tgtg.activities.webview

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.core.view.isVisible
import com.app.tgtg.R
import base.BaseActivity
import app.analytics.AnalyticsEvent
import app.analytics.EventTrackingManager
import app.helpers.AppHelpers
import logging.Logger
import app.util.ViewUtils
import com.app.tgtg.app.webview.TgtgWebChromeClient
import com.app.tgtg.app.webview.TgtgWebViewClient
import com.app.tgtg.app.webview.WebViewModel
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.android.synthetic.main.webview_container_template.*

class WebViewActivity : BaseActivity() {

    companion object {
        /**
         * Means no title resource. getIntExtra falls back to it, and onCreate skips setText when
         * titleId equals it.
         */
        const val NO_TITLE = 0
    }

    // Waits for a file chooser result. onActivityResult answers it and then clears it, so each
    // callback gets exactly one value.
    var fileChooserCallback: ValueCallback<Array<Uri>>? = null
    // Used as the result when the returned intent has no data URI.
    var picturePath: String? = null
    var clearCookies: Boolean = false
    var allowZoom: Boolean = false
    val viewModel: WebViewModel by viewModels()
    var firstLoad: Boolean = true

    // Enabled from construction, added in onCreate and removed in onDestroy.
    val onBackButtonPressedCallback: OnBackPressedCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = with(this@WebViewActivity) {
                // Page history is used up first, so the screen is left only when there is no
                // earlier page.
                if (webView.canGoBack()) {
                    webView.goBack()
                } else if (isTaskRoot) {
                    AppHelpers.showErrorDialog(
                        this,
                        isUrgent = false
                    )
                } else {
                    @Suppress("DEPRECATION")
                    overridePendingTransition(
                        R.anim.slide_in_from_left_to_right,
                        R.anim.slide_out_from_left_to_right
                    )
                    finish()
                }
            }
        }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick passes null to the callback.
        val result = if (resultCode == Activity.RESULT_OK) {
            // With no data URI, the result falls back to picturePath, or null if that is unset.
            if (data == null || data.data == null) {
                picturePath?.let { arrayOf(Uri.parse(it)) }
            } else {
                data.dataString?.let { arrayOf(Uri.parse(it)) }
            }
        } else {
            null
        }
        fileChooserCallback?.onReceiveValue(result)
        fileChooserCallback = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.webview_container_template)
        ViewUtils.setStatusBarColor(window, this, R.color.beige_10)
        onBackPressedDispatcher.addCallback(onBackButtonPressedCallback)

        if (intent.hasExtra("URL")) {
            val url = intent.getStringExtra("URL")
            if (url != null && !url.contains("webview=1")) {
                viewModel.jumpUrl =
                    Uri.parse(url).buildUpon().appendQueryParameter("webview", "1").build().toString()
            } else {
                viewModel.jumpUrl = url
            }
        } else {
            // Without a URL, a generic error is shown and the back path runs.
            Toast.makeText(this, R.string.generic_err_undefined_error, Toast.LENGTH_LONG).show()
            onBackPressedDispatcher.onBackPressed()
        }

        if (intent.hasExtra("TITLE")) {
            viewModel.titleId = intent.getIntExtra("TITLE", NO_TITLE)
        }

        if (intent.hasExtra("DESTINATION")) {
            viewModel.destination = intent.getStringExtra("DESTINATION")
        }

        // Logs the login screen event only when PARTNER_LOGIN is true.
        if (intent.getBooleanExtra(
                "PARTNER_LOGIN",
                false
            )
        ) {
            EventTrackingManager.logEvent(AnalyticsEvent.SCREEN_MYSTORE_LOGIN)
        }

        if (intent.hasExtra("ALLOW_ZOOM")) {
            allowZoom = intent.getBooleanExtra("ALLOW_ZOOM", false)
        }

        clearCookies = intent.getBooleanExtra("CLEAR_COOKIES", false)

        ivToolbarBack.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        loadingAnimation.isVisible = false
        webView.setProgressView(loadingAnimation)
        webView.setActivity(this)
        webView.webViewClient = TgtgWebViewClient(this)
        webView.webChromeClient = TgtgWebChromeClient(this)
        // JavaScript must be on for page scripts to reach the JsBridge.
        webView.settings.javaScriptEnabled = true

        if (allowZoom) {
            webView.settings.builtInZoomControls = true
            webView.settings.setSupportZoom(true)
        }

        // A page calls Android.submitBtnClicked() to reach JsBridge.
        webView.addJavascriptInterface(JsBridge(), "Android")


        if (viewModel.titleId != NO_TITLE) {
            tvToolbarTitle.setText(viewModel.titleId)
        }

        // Runs before loadUrl, so the page starts with no stored cookies or cached data. flush
        // writes the cookie removal to storage.
        if (clearCookies) {
            webView.clearCache(true)
            webView.clearHistory()
            CookieManager.getInstance().removeAllCookies(null)
            CookieManager.getInstance().flush()
        }

        Logger.log("setupView   URL = ${viewModel.jumpUrl}")
        viewModel.jumpUrl?.let { webView.loadUrl(it) }
        applyInsetsListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        onBackButtonPressedCallback.remove()
    }

    @SuppressLint("SimpleDateFormat")
    fun createImageFile(): File {
        val storageDir =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        // createTempFile puts random characters between the prefix and the suffix, so two files
        // made in the same second still get distinct names.
        return File.createTempFile(
            "JPEG_${SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())}_",
            ".jpg",
            storageDir
        )
    }

    inner class JsBridge {
        /**
         * WebView calls this on a background thread, so the back navigation is posted with
         * runOnUiThread.
         */
        @JavascriptInterface
        fun submitBtnClicked() {
            // Only the storesignup destination sets result code 1267. Any other destination closes
            // with the default result.
            if (viewModel.destination == "storesignup") {
                setResult(1267)
            }

            runOnUiThread {
                onBackPressedDispatcher.onBackPressed()
            }
        }
    }
}
