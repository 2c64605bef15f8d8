package extensions

import android.app.Activity
import com.app.tgtg.R

/** Closes this screen; with [animate] it slides out to the right, the reverse of its opening slide. */
fun Activity.closeScreen(animate: Boolean = false) {
    finish()
    if (animate) {
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right)
    }
}
