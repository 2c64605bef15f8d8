package share

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import util.dpToPx

/**
 * Makes the share buttons of the purchase-success screen; [context] is the screen the shares
 * start from.
 */
class ShareHelper(activity: Activity) {

    val context: Context = activity

    /** A round button showing [icon], tagged with the platform it shares to. */
    fun createShareButton(platform: SharePlatform, @DrawableRes icon: Int): Button {
        val size = dpToPx(56)
        return Button(context).apply {
            tag = platform.tag
            contentDescription = platform.name
            setBackgroundResource(icon)
            layoutParams = LinearLayout.LayoutParams(size, size).apply {
                marginStart = dpToPx(8)
                marginEnd = dpToPx(8)
            }
            minimumWidth = 0
            minimumHeight = 0
            (layoutParams as ViewGroup.MarginLayoutParams).topMargin = 0
        }
    }
}
