/*
 * Makes the feedback sheet's review container visible and leaves the other containers unchanged.
 */
package app.dialogs

import android.view.View
import databinding.FeedbackSheetBinding

class ShowReviewAction(val binding: FeedbackSheetBinding) : () -> Unit {
    override fun invoke() {
        binding.reviewContainer.visibility = View.VISIBLE
    }
}
