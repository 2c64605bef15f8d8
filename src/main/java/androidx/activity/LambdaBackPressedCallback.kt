package androidx.activity

/**
 * Callback that hands itself to [onBackPressed] when [handleOnBackPressed] is called.
 */
class LambdaBackPressedCallback(
    @JvmField val onBackPressed: (OnBackPressedCallback) -> Unit,
    enabled: Boolean,
) : OnBackPressedCallback(enabled) {
    override fun handleOnBackPressed() {
        // onBackPressed receives this callback instance itself, not a value.
        onBackPressed(this)
    }
}
