/*
 * One-shot layout listener that sets up the feedback button with no rating once the observed view
 * has been laid out.
 */
package app.dialogs

import android.view.View
import com.app.tgtg.customview.UserFeedbackButton
import com.app.tgtg.model.remote.feedback.FeedbackRating

class FeedbackLayoutListener(val button: UserFeedbackButton) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Unregistering first keeps the setup from running again on later layout passes.
        view.removeOnLayoutChangeListener(this)
        this.button.setupViews(FeedbackRating.NONE)
    }
}
