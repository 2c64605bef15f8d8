/*
 * Gathers the feedback sheet's views under one CoordinatorLayout root: the sheet body, three
 * rating buttons, the review pane and the response pane. The single-argument inflate delegates to
 * the three-argument one, which inflates detached, optionally adds the root to a parent, and then
 * binds. bind looks up all seventeen views and fails on the first missing one, so the returned
 * binding always has each field filled.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewbinding.ViewBinding
import com.app.tgtg.R
import com.app.tgtg.customview.UserFeedbackButton
import com.google.android.material.textfield.TextInputLayout

/**
 * Binding of feedback_sheet, the app feedback sheet: the three rating buttons with their texts,
 * the review pane that opens after a rating, and the response pane shown after sending.
 */
class FeedbackSheetBinding(
    private val rootView: CoordinatorLayout,
    @JvmField val userFeedbackBottomSheet: LinearLayout,
    @JvmField val feedbackContainer: LinearLayout,
    @JvmField val title: TextView,
    @JvmField val subTitle: TextView,
    @JvmField val description: TextView,
    @JvmField val ratingHeader: LinearLayout,
    @JvmField val ratingOne: UserFeedbackButton,
    @JvmField val ratingTwo: UserFeedbackButton,
    @JvmField val ratingThree: UserFeedbackButton,
    @JvmField val reviewContainer: LinearLayout,
    @JvmField val reviewTitle: TextView,
    @JvmField val reviewInput: TextInputLayout,
    @JvmField val reviewInputText: EditText,
    @JvmField val submitButton: Button,
    @JvmField val responseContainer: LinearLayout,
    @JvmField val responseTitle: TextView,
    @JvmField val responseDescription: TextView,
) : ViewBinding {

    /**
     * Returns the CoordinatorLayout that bind cast from the inflated view.
     */
    override fun getRoot(): CoordinatorLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FeedbackSheetBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FeedbackSheetBinding {
            // attachToRoot is false here even when attachToParent is true, so the add below is the
            // only place the root joins parent.
            val root = inflater.inflate(R.layout.feedback_sheet, parent, false)
            // A null parent skips the add silently; the binding is still returned.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): FeedbackSheetBinding {
            // Unlike the other bindings in this package, this uses findViewById on the root
            // itself, which can also match the root view and searches its whole subtree.
            fun <T : View> find(id: Int): T = view.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // Lookups run top to bottom in argument order, so the exception names the first
            // missing ID in this list; the root cast runs before any of them.
            return FeedbackSheetBinding(
                view as CoordinatorLayout,
                find(R.id.userFeedbackBottomSheet),
                find(R.id.feedbackContainer),
                find(R.id.title),
                find(R.id.subTitle),
                find(R.id.description),
                find(R.id.ratingHeader),
                find(R.id.ratingOne),
                find(R.id.ratingTwo),
                find(R.id.ratingThree),
                find(R.id.reviewContainer),
                find(R.id.reviewTitle),
                find(R.id.reviewInput),
                find(R.id.reviewInputText),
                find(R.id.submitButton),
                find(R.id.responseContainer),
                find(R.id.responseTitle),
                find(R.id.responseDescription),
            )
        }
    }
}
