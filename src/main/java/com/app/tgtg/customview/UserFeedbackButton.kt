package com.app.tgtg.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.dialogs.FeedbackLayoutListener
import com.app.tgtg.R
import com.app.tgtg.model.remote.feedback.FeedbackRating

/**
 * One of the three rating buttons of the feedback sheet (ratingOne, ratingTwo, ratingThree); it
 * shows itself chosen when the sheet's rating is its own.
 */
class UserFeedbackButton(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /** The views of user_feedback_button. */
    class Binding(val root: View, val icon: ImageView, val label: TextView)

    val binding: Binding

    /** The rating this button stands for, from its id in the sheet. */
    val rating: FeedbackRating
        get() = when (id) {
            R.id.ratingOne -> FeedbackRating.ONE
            R.id.ratingTwo -> FeedbackRating.TWO
            R.id.ratingThree -> FeedbackRating.THREE
            else -> FeedbackRating.NONE
        }

    init {
        val root = LayoutInflater.from(context).inflate(R.layout.user_feedback_button, this, false)
        addView(root)
        binding = Binding(root, root.findViewById(R.id.icon), root.findViewById(R.id.label))
        addOnLayoutChangeListener(FeedbackLayoutListener(this))
    }

    /** Shows the button chosen when [selected] is its rating, dimmed when another one is. */
    fun setupViews(selected: FeedbackRating) {
        val icon = when (rating) {
            FeedbackRating.ONE -> R.drawable.feedback_rating_one
            FeedbackRating.TWO -> R.drawable.feedback_rating_two
            else -> R.drawable.feedback_rating_three
        }
        binding.icon.setImageResource(icon)
        binding.label.text = rating.value
        val chosen = selected == rating
        binding.root.isSelected = chosen
        binding.root.alpha = if (selected == FeedbackRating.NONE || chosen) 1f else 0.4f
    }
}
