package util

/** The screens that report themselves as shown, and which one is in front. */
object Tracking {

    enum class Screen {
        MY_STORE,
        DISCOVER,
    }

    /** The tracked screen last resumed; null before any. */
    @JvmStatic
    var currentScreen: Screen? = null
}
