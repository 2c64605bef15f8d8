package util

import android.content.res.Resources
import kotlin.math.roundToInt

/** Converts this many dp to whole pixels at the screen's density: `16.dpToPx()`. */
fun Int.dpToPx(): Int = (this * Resources.getSystem().displayMetrics.density).roundToInt()

/** Converts [dp] to whole pixels at the screen's density: `dpToPx(16)`. */
@JvmName("dpToPxOf")
fun dpToPx(dp: Int): Int = dp.dpToPx()
