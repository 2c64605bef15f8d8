package app.dialogs

import util.Tracking

/**
 * A tracked screen shown as a fragment of the app (base.BaseFragment: its component and view
 * models): it names its screen, which becomes the current one while it is resumed.
 */
abstract class BaseFragment : base.BaseFragment() {

    abstract fun getTrackingScreen(): Tracking.Screen

    override fun onResume() {
        super.onResume()
        Tracking.currentScreen = getTrackingScreen()
    }
}
