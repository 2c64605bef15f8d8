package app.util

import android.content.Context
import androidx.core.content.ContextCompat

/** Colour look-ups. */
object ColorUtils {
    @JvmStatic
    fun getColor(colorRes: Int, context: Context): Int = ContextCompat.getColor(context, colorRes)
}
