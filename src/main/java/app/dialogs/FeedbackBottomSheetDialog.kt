/*
 * Shows a feedback bottom sheet in which choosing one of three ratings updates every rating view.
 * The first choice also reveals the review field through a layout-driven expand animation. The
 * submit button hands off to DialogClickListener with this dialog and its binding. sendFeedback
 * posts a rating and review in the background after the token check.
 */
package app.dialogs

import android.content.Context
import android.view.View
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import databinding.FeedbackSheetBinding
import api.AuthService
import app.util.TokenUtil
import com.app.tgtg.model.remote.feedback.request.UserFeedbackRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import com.app.tgtg.R
import com.app.tgtg.model.remote.feedback.FeedbackRating
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Rating sheet with three options and an optional review; onSubmit receives the rating name and
 * the review text.
 */
class FeedbackBottomSheetDialog(
    context: Context
) : BottomSheetDialog(context, R.style.FeedbackBottomSheetDialogTheme) {

    val binding: FeedbackSheetBinding = FeedbackSheetBinding.inflate(layoutInflater)
    /**
     * The setter gets its own JVM name so that it does not clash with the public
     * setRating(FeedbackRating) method, which also updates the views.
     */
    @set:JvmName("assignRating")
    var rating = FeedbackRating.NONE
        private set
    /**
     * Root height captured before the review field is shown; written by setRating and by
     * DelayedLayoutListener.
     */
    var contentHeight = 0

    var onSubmit: ((rating: String, review: String) -> Unit)? = null

    fun setRating(rating: FeedbackRating) {
        val b = binding
        this.rating = rating
        b.ratingOne.setupViews(rating)
        b.ratingTwo.setupViews(rating)
        b.ratingThree.setupViews(rating)
        // Once the review field is visible, later rating changes only refresh the rating views and
        // skip the expand animation.
        if (b.reviewContainer.isVisible) return
        val animateViews = listOf(b.ratingHeader, b.reviewContainer)
        contentHeight = b.root.height
        // INVISIBLE keeps the container hidden while it takes layout space, so the next layout
        // pass, handled by SheetExpandAnimationListener, sees the grown sheet.
        b.reviewContainer.isInvisible = true
        b.root.viewTreeObserver.addOnGlobalLayoutListener(
            SheetExpandAnimationListener(b.root, this, animateViews, b)
        )
    }

    init {
        setContentView(binding.root)
        val behavior = BottomSheetBehavior.from(binding.userFeedbackBottomSheet)
        // The sheet opens fully expanded rather than at its peek height.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
            }
        })
        binding.title.text = this.context.resources.getString(R.string.feedback_popup_title)
        binding.subTitle.text = this.context.resources.getString(R.string.feedback_popup_sub_title)
        binding.description.text = this.context.resources.getString(R.string.feedback_popup_description)
        binding.reviewTitle.text = this.context.resources.getString(R.string.feedback_popup_review_title)
        binding.reviewInput.hint = this.context.resources.getString(R.string.feedback_popup_review_hint)
        binding.submitButton.text =
            this.context.resources.getString(R.string.feedback_popup_submit_button)
        binding.responseTitle.text =
            this.context.resources.getString(R.string.feedback_popup_response_title)
        binding.responseDescription.text =
            this.context.resources.getString(R.string.feedback_popup_response_description)
        binding.ratingOne.binding.root.setOnClickListener { setRating(FeedbackRating.ONE) }
        binding.ratingTwo.binding.root.setOnClickListener { setRating(FeedbackRating.TWO) }
        binding.ratingThree.binding.root.setOnClickListener { setRating(FeedbackRating.THREE) }
        // Submission is handled by DialogClickListener, which receives this dialog and its
        // binding.
        binding.submitButton.setOnClickListener(DialogClickListener(this, 3, binding))

        (binding.root.parent as View).setBackgroundColor(
            androidx.core.content.ContextCompat.getColor(
                context,
                android.R.color.transparent
            )
        )
    }

    /** Sends the rating and the review to the server; a failure is dropped. */
    fun sendFeedback(rating: String, review: String) {
        // A new scope on the IO dispatcher for each call, not tied to the dialog, so the request
        // continues after the dialog closes.
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
            try {
                // The request is sent only if the token check does not throw.
                TokenUtil.validateToken()
                AuthService.instance!!.apiService.sendUserFeedback(UserFeedbackRequest(rating, review))
            } catch (t: Throwable) {
            }
        }
    }
}
