package androidx.compose.ui.platform

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.inputmethod.InputMethodManager

/**
 * The app component's module for platform services; also holds [hideKeyboard], which hides the soft
 * keyboard and clears the focus of the screen behind a context.
 */
class PlatformModule {
    companion object {
        /** Hides the keyboard of the activity behind [context] and clears its focused view. */
        @JvmStatic
        fun hideKeyboard(context: Context) {
            var current: Context? = context
            while (current is ContextWrapper && current !is Activity) {
                current = current.baseContext
            }
            val activity = current as? Activity ?: return
            val focused = activity.currentFocus ?: return
            val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(focused.windowToken, 0)
            focused.clearFocus()
        }
    }
}
