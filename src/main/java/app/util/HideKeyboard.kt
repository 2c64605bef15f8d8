package app.util

import android.app.Activity
import android.view.View
import android.view.inputmethod.InputMethodManager

/** Hides the soft keyboard of [activity] and takes the focus off its focused view. */
fun hideKeyboard(activity: Activity) {
    val view: View = activity.currentFocus ?: activity.window.decorView
    activity.getSystemService(InputMethodManager::class.java)?.hideSoftInputFromWindow(view.windowToken, 0)
    activity.currentFocus?.clearFocus()
}
