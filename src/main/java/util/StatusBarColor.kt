package util

import android.content.Context
import android.view.Window
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/** Colours the status bar of this window with the colour resource [colorRes]. */
fun Window.setStatusBarColor(context: Context, @ColorRes colorRes: Int) {
    statusBarColor = ContextCompat.getColor(context, colorRes)
}

/** Colours the status bar of [window] with the colour resource [colorRes]. */
@JvmName("setStatusBarColorOf")
fun setStatusBarColor(window: Window, context: Context, @ColorRes colorRes: Int) {
    window.setStatusBarColor(context, colorRes)
}
