/*
 * Once the sheet has been laid out, animates the feedback dialog's content height from its current
 * value up by the combined height of the given views. When the animation ends, it reveals the
 * review container through ShowReviewAction.
 */
package app.dialogs

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewTreeObserver
import app.ui.order.UiCallback
import app.util.AnimationEndListener
import app.util.ViewUtils
import databinding.FeedbackSheetBinding

class SheetExpandAnimationListener(
    val view: View,
    val fragment: FeedbackBottomSheetDialog,
    val views: List<View>,
    val binding: FeedbackSheetBinding
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Removing itself first means the expansion starts only once.
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)

        val originalHeight = fragment.contentHeight
        // For example, a content height of 300 px plus views totalling 200 px gives a target of
        // 500 px.
        val totalHeight = ViewUtils.totalHeight(views) + originalHeight
        val contentHeight = fragment.contentHeight

        val showReviewCallback = ShowReviewAction(binding)
        val heightAnimator = ValueAnimator.ofInt(contentHeight, totalHeight)

        heightAnimator.addUpdateListener(ContentHeightUpdateListener(fragment, 2))
        val animationEndListener = AnimationEndListener()
        animationEndListener.onAnimationEnd = UiCallback(fragment, 4, showReviewCallback)
        heightAnimator.addListener(animationEndListener)

        heightAnimator.start()
    }
}
