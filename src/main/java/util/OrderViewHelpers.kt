package util

import android.content.Context
import android.view.accessibility.AccessibilityManager

/** Whether an accessibility service that explores by touch (such as a screen reader) is on. */
fun isAccessibilityEnabled(context: Context): Boolean {
    val manager = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager?
    return manager != null && manager.isEnabled && manager.isTouchExplorationEnabled
}
