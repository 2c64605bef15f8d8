package explanation

import android.app.Activity
import androidx.activity.result.ActivityResultLauncher

/**
 * Helpers of the explanation screens (notifications, phone) that ask for a permission.
 */
object ExplanationHelpers {

    /** Asks for [permissions] through the screen's [launcher]; the result goes to the launcher's callback. */
    @JvmStatic
    fun <T> request(activity: Activity, launcher: ActivityResultLauncher<T>, permissions: T) {
        launcher.launch(permissions)
    }
}
