package app.util

import android.os.Build
import androidx.annotation.ChecksSdkIntAtLeast

/** Checks of the device's API level. */
object ApiLevel {

    /** True from Android 13 (API 33, Tiramisu). */
    @JvmStatic
    @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.TIRAMISU)
    fun isAtLeastT(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
}
