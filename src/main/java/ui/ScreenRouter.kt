package ui

import android.app.Activity
import android.content.Intent
import com.app.tgtg.activities.main.MainActivity
import utils.ActivityNavigator

/**
 * Brings the main screen back after a flow ends, telling it what happened ([action]), which tab
 * to show ([Destination]) and the receipt it came from.
 */
class ScreenRouter(private val activity: Activity) {

    /** What the main screen is told on return. */
    enum class Action {
        MNU_PURCHASE_COMPLETE
    }

    /** The tab the main screen shows. */
    enum class Destination {
        DISCOVER
    }

    var action: Action? = null
    var receiptId: String? = null
    private var destination: Destination? = null

    fun setDestination(destination: Destination) {
        this.destination = destination
    }

    fun navigate() {
        val intent = Intent(activity, MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        action?.let { intent.putExtra(ActivityNavigator.EXTRA_ACTION, it.name) }
        destination?.let { intent.putExtra(ActivityNavigator.EXTRA_SCREEN, it.name) }
        receiptId?.let { intent.putExtra("receiptId", it) }
        activity.startActivity(intent)
        activity.finish()
    }
}
