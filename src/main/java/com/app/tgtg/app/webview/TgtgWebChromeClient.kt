package com.app.tgtg.app.webview

import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import androidx.core.content.FileProvider
import com.app.tgtg.activities.webview.WebViewActivity
import java.io.IOException

/**
 * The web view screen's chrome client: a page's file input opens a chooser of files and the
 * camera; the picked file (or the photo taken, at the screen's picturePath) goes back to the page
 * through the screen's onActivityResult.
 */
class TgtgWebChromeClient(private val activity: WebViewActivity) : WebChromeClient() {

    override fun onShowFileChooser(
        webView: android.webkit.WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?,
    ): Boolean {
        // An earlier request still open is answered with nothing before it is replaced.
        activity.fileChooserCallback?.onReceiveValue(null)
        activity.fileChooserCallback = filePathCallback

        val cameraIntents = mutableListOf<Intent>()
        val photo = try {
            activity.createImageFile()
        } catch (e: IOException) {
            null
        }
        if (photo != null) {
            val photoUri = FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", photo)
            activity.picturePath = photoUri.toString()
            cameraIntents += Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        } else {
            activity.picturePath = null
        }

        val pick = Intent(Intent.ACTION_GET_CONTENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .setType("*/*")
        val chooser = Intent(Intent.ACTION_CHOOSER)
            .putExtra(Intent.EXTRA_INTENT, pick)
            .putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toTypedArray())
        @Suppress("DEPRECATION")
        activity.startActivityForResult(chooser, FILE_CHOOSER_REQUEST)
        return true
    }

    companion object {
        const val FILE_CHOOSER_REQUEST = 1
    }
}
