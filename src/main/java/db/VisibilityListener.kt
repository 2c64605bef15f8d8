package db

/**
 * Told whether a part of the app that depends on the user's settings (the delivery tab) is
 * offered.
 */
interface VisibilityListener {
    fun onVisibilityChanged(visible: Boolean)
}
