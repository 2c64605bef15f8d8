package androidx.activity

/**
 * Callback that hands itself to [d] when [a] is called.
 */
class m_2(
    @JvmField val d: (i_2) -> Unit,
    enabled: Boolean,
) : i_2(enabled) {
    override fun a() {
        // d receives this callback instance itself, not a value.
        d(this)
    }
}
