package app.util

import android.app.Activity
import android.content.Intent
import com.app.tgtg.activities.main.MainActivity
import utils.ActivityNavigator

/**
 * Opens the main screen on a destination from another screen: as a new task, on top of a cleared
 * stack, or in place of the current screen.
 */
class NavigationBuilder(private val activity: Activity) {

    /** Where the main screen opens. */
    enum class Destination(val screen: ActivityNavigator.Screen) {
        DISCOVER(ActivityNavigator.Screen.LIST),
    }

    private var destination = Destination.DISCOVER

    /** Start the main screen as a new task, clearing the current one. */
    var newTask = false

    /** Clear the screens above the main screen. */
    var clearStack = false

    /** Finish the current screen once the main screen is started. */
    var replaceCurrent = false

    fun setDestination(destination: Destination) {
        this.destination = destination
    }

    fun start() {
        val intent = Intent(activity, MainActivity::class.java)
        intent.putExtra(ActivityNavigator.EXTRA_SCREEN, destination.screen.name)
        if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        if (clearStack) intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        activity.startActivity(intent)
        if (replaceCurrent) activity.finish()
    }
}
