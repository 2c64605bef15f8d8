package handlers

import android.app.Activity

/** Closes an explanation screen when an event of its screen's stream arrives. */
class ExplanationEventHandler(private val activity: Activity) : (Any) -> Unit {
    override fun invoke(event: Any) {
        activity.finish()
    }
}
