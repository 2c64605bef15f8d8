// Stand-in for the Facebook SDK's share callback: told how a share dialog ended.
package app.sharing

/** Runs [onCompletion] once a share went through. */
class ResultCallback(private val onCompletion: () -> Unit) {
    fun onSuccess() = onCompletion()
    fun onCancel() {}
}
