// Stand-in for the Facebook share SDK's dialog support (facebook-share is not served here): the
// app call a share dialog launches, its mode handlers, its result contract and callback manager.
package app.dialogsupport

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import com.facebook.FacebookException
import kotlin.jvm.internal.Ref

/** One launch of a share dialog: the intent to start, its request code, and an error if any. */
class ModeResult(val requestCode: Int) {
    var requestIntent: Intent? = null
    var error: FacebookException? = null
    var pending: Boolean = false
        private set

    fun setPending() {
        pending = true
    }
}

/** The ways a share dialog can show its content. */
object DialogBase {

    /** One way to show a share: whether it can, and the app call that does it. */
    abstract class ModeHandler {
        abstract fun canShow(content: Any): Boolean
        abstract fun createAppCall(content: Any): ModeResult
    }
}

/** Records the error of an app call that could not be made. */
object DialogLogger {
    fun setupForError(appCall: ModeResult, exception: FacebookException) {
        appCall.error = exception
        appCall.requestIntent = null
    }
}

/** Hands activity results to the callbacks registered for their request codes. */
class CallbackHandler {
    private val callbacks = mutableMapOf<Int, (Int, Intent?) -> Boolean>()

    fun registerCallback(requestCode: Int, callback: (Int, Intent?) -> Boolean) {
        callbacks[requestCode] = callback
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean =
        callbacks[requestCode]?.invoke(resultCode, data) ?: false
}

/** Starts a dialog's intent and returns its result code with its data. */
class DialogResultContract : ActivityResultContract<Intent, Pair<Int, Intent?>>() {
    override fun createIntent(context: Context, input: Intent): Intent = input

    override fun parseResult(resultCode: Int, intent: Intent?): Pair<Int, Intent?> = resultCode to intent
}

/** Passes a dialog's result to [manager], then unregisters the one-time launcher. */
class DialogResultCallback(
    private val manager: CallbackHandler?,
    private val requestCode: Int,
    private val launcherRef: Ref.ObjectRef<ActivityResultLauncher<Intent>>
) : ActivityResultCallback<Pair<Int, Intent?>> {
    override fun onActivityResult(result: Pair<Int, Intent?>) {
        manager?.onActivityResult(requestCode, result.first, result.second)
        launcherRef.element?.unregister()
    }
}

