package app.ui.order

import androidx.activity.DeferredAction
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import app.dialogs.AppDialogBuilder
import com.app.tgtg.R
import com.app.tgtg.activities.orderview.OrderActivity
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.order.OrderRatingItem
import com.app.tgtg.model.remote.order.Rating
import extensions.setOnSafeClickListener
import kotlinx.coroutines.launch

/**
 * The rating card of a collected order: one of five scores, submitted to the server; then the
 * would-buy-again question, and for a top score the store's review prompt.
 */
class RatingCard(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /** What happens around a submit: the review prompt and the submit button's state. */
    interface Listener {
        fun onReviewPrompt(success: Boolean)
        fun onSubmitStateChanged(loading: Boolean, success: Boolean)
    }

    /** Opens the store's review page for [reviewInfo]; with no store page known, nothing opens. */
    class ReviewManager {
        fun launchReviewFlow(activity: Activity, reviewInfo: String) {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(reviewInfo)))
        }
    }

    companion object {
        /** Explains best-before dates once a rating of an order that may hold such food is sent. */
        fun showBestBeforeExplainer(card: RatingCard, context: Context) {
            AppDialogBuilder(context as Activity).apply {
                setTitle(R.string.order_rating_best_before_title)
                setMessage(R.string.order_rating_best_before_description)
                setPositiveButton(R.string.order_rating_best_before_button)
                show()
            }
        }
    }

    var order: Order? = null
    var listener: Listener? = null
    var reviewInfo: String? = null
    val manager = ReviewManager()
    val selectableViews: List<TextView>
    private var selectedIndex = -1
    private val viewCache = mutableMapOf<Int, View>()

    init {
        View.inflate(context, R.layout.rating_card, this)
        selectableViews = listOf(R.id.option1, R.id.option2, R.id.option3, R.id.option4, R.id.option5)
            .map { findViewById<TextView>(it) }
        selectableViews.forEach { it.setOnClickListener(ClickHandler(it, 0, this)) }
        (findCachedView(R.id.btnSubmit) as Button).isEnabled = false
        setOnSafeClickListener(findCachedView(R.id.btnSubmit)!!) { submit() }
        setOnSafeClickListener(findCachedView(R.id.btnYes)!!) { answerWouldBuyAgain(true) }
        setOnSafeClickListener(findCachedView(R.id.btnNo)!!) { answerWouldBuyAgain(false) }
    }

    fun findCachedView(id: Int): View? = viewCache[id] ?: findViewById<View?>(id)?.also { viewCache[id] = it }

    fun findCachedViewById(id: Int): View? = findCachedView(id)

    /** Keeps the option just chosen (the one made unclickable) and restores the one before it. */
    fun onOptionSelected() {
        val chosen = selectableViews.indices.firstOrNull { !selectableViews[it].isClickable && it != selectedIndex } ?: return
        if (selectedIndex >= 0) {
            val previous = selectableViews[selectedIndex]
            previous.setBackgroundResource(R.drawable.round_corners_button_grey)
            previous.setTextColor(ContextCompat.getColor(context, R.color.neutral_80))
            previous.isClickable = true
        }
        selectedIndex = chosen
    }

    fun updateSubmitState(enabled: Boolean) {
        (findCachedView(R.id.btnSubmit) as Button).isEnabled = enabled
    }

    private fun submit() {
        val order = order ?: return
        val score = selectedIndex + 1
        if (score <= 0) return
        selectableViews.forEach { it.isClickable = false }
        updateSubmitState(false)
        val viewModel = (context as OrderActivity).viewModel
        viewModel.viewModelScope.launch {
            val sent = viewModel.rateOrder(order.orderId, OrderRatingItem(overallRating = Rating(score)))
            listener?.onSubmitStateChanged(sent, sent)
            if (sent) {
                listener?.onReviewPrompt(score == 5)
            }
        }
    }

    /** End of the submit button's fade: the score is sent, the would-buy-again question follows. */
    fun showWouldBuyAgain() {
        findCachedView(R.id.btnSubmit)?.visibility = View.GONE
        findCachedView(R.id.optionsLayout)?.visibility = View.GONE
        findCachedView(R.id.wouldBuyAgainLayout)?.visibility = View.VISIBLE
    }

    private fun answerWouldBuyAgain(wouldBuyAgain: Boolean) {
        val order = order ?: return
        findCachedView(R.id.btnYes)?.isEnabled = false
        findCachedView(R.id.btnNo)?.isEnabled = false
        val viewModel = (context as OrderActivity).viewModel
        viewModel.viewModelScope.launch {
            viewModel.markWouldBuyAgain(order.orderId, wouldBuyAgain)
            (findCachedView(R.id.title) as TextView).setText(R.string.order_rating_thanks)
            // The question fades and the card shrinks to its title.
            Handler(Looper.getMainLooper()).post(DeferredAction(16, this@RatingCard))
        }
    }
}
