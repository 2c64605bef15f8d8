// Stand-in for the Facebook SDK's share dialog: shares a link through the Facebook app when it is
// installed; without it no mode can show the content and the share ends with an error.
package app.sharedialog

import android.app.Activity
import android.content.Intent
import app.dialogsupport.CallbackHandler
import app.dialogsupport.DialogBase
import app.dialogsupport.ModeResult
import app.sharecontent.ShareLinkContent
import app.sharing.ResultCallback

/** The share dialog of [activity]: its modes, its request code and its callback manager. */
class ShareDialogBuilder(val activity: Activity?) {

    var modeHandlers: MutableList<Any>? = null
    var callbackManager: CallbackHandler? = null

    /** The one mode here: the Facebook app's own share screen. */
    val defaultModeHandlers: MutableList<Any>
        get() = mutableListOf(NativeModeHandler())

    fun createBaseAppCall(): ModeResult = ModeResult(REQUEST_CODE)

    /** Tells [callback] when the dialog's result comes back through [callbackManager]. */
    fun registerCallbackImpl(callbackManager: CallbackHandler, callback: ResultCallback) {
        callbackManager.registerCallback(REQUEST_CODE) { resultCode, _ ->
            if (resultCode == Activity.RESULT_OK) callback.onSuccess() else callback.onCancel()
            true
        }
    }

    private inner class NativeModeHandler : DialogBase.ModeHandler() {
        override fun canShow(content: Any): Boolean {
            val host = activity ?: return false
            return content is ShareLinkContent &&
                host.packageManager.getLaunchIntentForPackage("com.facebook.katana") != null
        }

        override fun createAppCall(content: Any): ModeResult {
            val link = content as ShareLinkContent
            return createBaseAppCall().apply {
                requestIntent = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    setPackage("com.facebook.katana")
                    putExtra(Intent.EXTRA_TEXT, listOfNotNull(link.contentUrl?.toString(), link.shareHashtag?.hashtag).joinToString(" "))
                }
            }
        }
    }

    companion object {
        /** The request code of a share dialog's result. */
        const val REQUEST_CODE = 64207
    }
}
