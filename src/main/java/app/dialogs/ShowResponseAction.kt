/*
 * Switches the feedback sheet to its response state by hiding the feedback and review containers
 * and showing the response container.
 */
package app.dialogs

import android.view.View
import databinding.FeedbackSheetBinding

class ShowResponseAction(val binding: FeedbackSheetBinding) : () -> Unit {
    override fun invoke() {
        binding.feedbackContainer.visibility = View.GONE
        binding.reviewContainer.visibility = View.GONE
        binding.responseContainer.visibility = View.VISIBLE
    }
}
