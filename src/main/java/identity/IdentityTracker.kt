package identity

/**
 * Keeps who the user is for the app's diagnostics, once tracking consent enables it.
 */
class IdentityTracker {
    var enabled = false
        private set
    var userId: String? = null
        private set

    fun enable() {
        enabled = true
    }

    /** The id is kept only while enabled. */
    fun setUserId(userId: String) {
        if (enabled) this.userId = userId
    }

    companion object {
        private val instance = IdentityTracker()

        @JvmStatic
        fun getInstance(): IdentityTracker = instance
    }
}
