package androidx.activity

/**
 * Callback that hands itself to [d] when [handleOnBackPressed] is called.
 */
class m_2(
    @JvmField val d: (OnBackPressedCallback) -> Unit,
    enabled: Boolean,
) : OnBackPressedCallback(enabled) {
    override fun handleOnBackPressed() {
        // d receives this callback instance itself, not a value.
        d(this)
    }
}
