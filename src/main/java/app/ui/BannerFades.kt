package app.ui

import android.view.View
import android.widget.ImageView

/** How long a banner takes to fade in or out, in ms. */
private const val FADE_MS = 350L

/**
 * Fades this banner in when [show] is set, from transparent to opaque; otherwise it is gone at
 * once.
 */
fun View.fadeIn(show: Boolean) {
    animate().cancel()
    if (show) {
        alpha = 0f
        visibility = View.VISIBLE
        animate().alpha(1f).setDuration(FADE_MS).start()
    } else {
        visibility = View.GONE
    }
}

/**
 * Makes a tap on this view close its banner: the banner (the view that holds this close icon, or
 * this view itself) fades out and is gone, then [onClosed] runs.
 */
fun View.fadeOut(onClosed: () -> Unit) {
    setOnClickListener {
        val banner = if (this is ImageView) parent as? View ?: this else this
        banner.animate().alpha(0f).setDuration(FADE_MS).withEndAction {
            banner.visibility = View.GONE
            onClosed()
        }.start()
    }
}
