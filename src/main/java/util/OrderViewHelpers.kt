package util

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.WindowManager
import android.view.accessibility.AccessibilityManager
import android.widget.PopupWindow
import com.app.tgtg.R

/** Whether an accessibility service that explores by touch (such as a screen reader) is on. */
fun isAccessibilityEnabled(context: Context): Boolean {
    val manager = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager?
    return manager != null && manager.isEnabled && manager.isTouchExplorationEnabled
}

/** Whether the device has a network connection that reaches the internet (the order screen's name for it). */
fun isNetworkAvailable(context: Context): Boolean = app.util.ViewUtils.isNetworkAvailable(context)

/** Dims the screen behind a popup that is showing. */
fun dimBehind(popupWindow: PopupWindow) {
    val container = popupWindow.contentView.rootView
    val params = container.layoutParams as? WindowManager.LayoutParams ?: return
    params.flags = params.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
    params.dimAmount = 0.5f
    val windowManager = popupWindow.contentView.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    windowManager.updateViewLayout(container, params)
}

/** Closes the activity with the slide back to the screen it came from. */
fun finishWithTransition(activity: Activity) {
    activity.finish()
    activity.overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right)
}
