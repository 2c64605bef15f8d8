package app.sharing

import android.content.Intent

/** Builds the intents that share a purchase. */
object SharingContent {

    /** A chooser that shares [url] as text to any app, titled [title] when given. */
    fun createShareIntent(url: String, title: String?): Intent {
        val send = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, url)
        }
        return Intent.createChooser(send, title)
    }
}
