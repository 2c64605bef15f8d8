package utils

import android.app.Activity
import android.content.Intent
import com.app.tgtg.activities.main.MainActivity
import deeplink.DeepLinkPayload

/**
 * Opens the main screen for a launch route: the default (SHOW_SPLASH), a tab ([Screen]), a place
 * to show, or an email confirmation token. The main screen replaces the launching task, and the
 * launching activity finishes.
 */
class ActivityNavigator(
    private val activity: Activity,
    private val action: Action = Action.SHOW_SPLASH,
    private var screen: Screen? = null,
    private val location: DeepLinkPayload.Location? = null,
    private val emailToken: String? = null,
) {
    private var fromWidget: Boolean = false

    /** What the main screen does on opening. */
    enum class Action {
        SHOW_SPLASH,
    }

    /** The tab or view the main screen opens on. */
    enum class Screen {
        LIST,
        MAP,
        FAVORITES,
        MORE,
        MANUFACTURER,
    }

    fun setScreen(screen: Screen) {
        this.screen = screen
    }

    fun setWidget(fromWidget: Boolean) {
        this.fromWidget = fromWidget
    }

    fun navigate() {
        val intent = Intent(activity, MainActivity::class.java)
        intent.putExtra(EXTRA_ACTION, action.name)
        screen?.let { intent.putExtra(EXTRA_SCREEN, it.name) }
        location?.let { intent.putExtra(EXTRA_LOCATION, it) }
        emailToken?.let { intent.putExtra(EXTRA_EMAIL_TOKEN, it) }
        intent.putExtra(EXTRA_FROM_WIDGET, fromWidget)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        activity.startActivity(intent)
        activity.finish()
    }

    companion object {
        const val EXTRA_ACTION = "ACTION"
        const val EXTRA_SCREEN = "SCREEN"
        const val EXTRA_LOCATION = "LOCATION"
        const val EXTRA_EMAIL_TOKEN = "EMAIL_TOKEN"
        const val EXTRA_FROM_WIDGET = "FROM_WIDGET"
    }
}
