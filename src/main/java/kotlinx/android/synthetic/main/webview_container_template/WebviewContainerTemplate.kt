/*
 * The views of layout webview_container_template as properties of the activity that shows it,
 * written by hand in place of the retired Kotlin Android Extensions plugin's generated code.
 */
package kotlinx.android.synthetic.main.webview_container_template

import android.app.Activity
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.app.tgtg.R
import com.app.tgtg.customview.WebView

val Activity.webView: WebView get() = findViewById(R.id.webView)

/** The loading indicator (id loadingView, which the view binding names loadingView). */
val Activity.loadingAnimation: ProgressBar get() = findViewById(R.id.loadingView)

val Activity.ivToolbarBack: ImageView get() = findViewById(R.id.ivToolbarBack)

val Activity.tvToolbarTitle: TextView get() = findViewById(R.id.tvToolbarTitle)
