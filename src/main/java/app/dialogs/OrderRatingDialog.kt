package app.dialogs

import android.animation.ValueAnimator
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.util.AnimationEndListener
import app.util.TokenUtil
import api.AuthService
import com.app.tgtg.R
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.order.OrderRatingItem
import com.app.tgtg.model.remote.order.Rating
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * The order-rating sheet: stars for the food ("content"), a reason when it disappointed, then
 * stars for the service ("service") with its reason; the rating goes to the server and [onRated]
 * runs. Its height follows its content with short animations.
 */
class OrderRatingDialog(
    val hostActivity: Activity,
    private val order: Order,
    private val onRated: (() -> Unit)? = null
) : BottomSheetDialog(hostActivity) {

    /** The views of server_dialog. */
    class Binding(
        val root: CoordinatorLayout,
        val container: LinearLayout,
        val content: FrameLayout,
        val title: TextView,
        val starsLayout: LinearLayout,
        val reasonsLayout: LinearLayout,
        val reasonsSummary: TextView,
        val btnPositive: Button,
        val confirmButton: Button,
        val closeButton: View
    )

    /** Told each new height of the sheet while it animates. */
    fun interface SheetCallback {
        fun onHeightChanged(height: Int)
    }

    /** Shows the reasons the user gave before the rating is sent. */
    inner class ReasonsSummary {
        fun setPositiveReasons(reasons: List<String>) {
            binding.reasonsSummary.text = reasons.joinToString(", ")
            binding.reasonsSummary.visibility = View.VISIBLE
        }
    }

    val binding: Binding
    val stars: List<ImageView>
    val reasonsView = ReasonsSummary()
    var sheetCallback = SheetCallback { height -> behavior.peekHeight = height }

    /** The food score (1-5) picked, 0 while none. */
    var content = 0
    /** The service score (1-5) picked, 0 while none. */
    var selectedService = 0
    var contentReason: String? = null
    var serviceReason: String? = null
    private val ratings = mutableMapOf<String, Int>()
    private val pickedReasons = mutableListOf<String>()

    var itemsWidth = 0
    var visibleWidth = 0
    var baseHeight = 0
    var expandedHeight = 0
    var startHeight = 0
    var targetHeight = 0

    init {
        val root = LayoutInflater.from(hostActivity).inflate(R.layout.server_dialog, null) as CoordinatorLayout
        binding = Binding(
            root,
            root.findViewById(R.id.container),
            root.findViewById(R.id.content),
            root.findViewById(R.id.title),
            root.findViewById(R.id.starsLayout),
            root.findViewById(R.id.reasonsLayout),
            root.findViewById(R.id.reasonsSummary),
            root.findViewById(R.id.btnPositive),
            root.findViewById(R.id.confirmButton),
            root.findViewById(R.id.btnClose)
        )
        setContentView(root)
        stars = (0 until binding.starsLayout.childCount).map { binding.starsLayout.getChildAt(it) as ImageView }
        binding.title.setText(R.string.order_rating_bottomsheet_title_food_rating)
        binding.closeButton.setOnClickListener { DismissClickHandler(this).invoke(it) }
        binding.confirmButton.setOnClickListener { PositiveReasonsClickHandler(this).invoke(it) }
        // Food stars: the first pick shows the positive button, which passes the score on once.
        val shown = Ref.BooleanRef()
        stars.forEach { star -> star.setOnClickListener { ViewClickAction(this, shown).invoke(it) } }
    }

    fun positiveReasons(): List<String> = pickedReasons

    /** Records the score of [key] ("content" or "service") and moves the sheet to its next step. */
    fun setValue(key: String, value: Int) {
        ratings[key] = value
        if (key == "content") {
            if (value <= 3) showReasons("content") else showServiceStep()
        }
    }

    /** Records the service score; a low one asks for a reason, else the rating is sent. */
    fun updateSelection(key: String, value: Int) {
        ratings[key] = value
        if (value <= 3) showReasons(key) else submit()
    }

    private fun showServiceStep() {
        binding.reasonsLayout.removeAllViews()
        binding.reasonsLayout.visibility = View.GONE
        binding.confirmButton.visibility = View.GONE
        binding.btnPositive.alpha = 1f
        binding.btnPositive.visibility = View.GONE
        RatingTitleAction(this).invoke()
        val disabled = Ref.BooleanRef()
        stars.forEach { star -> star.setOnClickListener { ClickHandlerAction(this, disabled).invoke(it) } }
    }

    private fun showReasons(target: String) {
        val reasons = hostActivity.resources.getStringArray(
            if (target == "content") R.array.order_rating_content_reasons else R.array.order_rating_service_reasons
        )
        val options = ArrayList<ReasonOptionView>()
        binding.reasonsLayout.removeAllViews()
        reasons.forEach { reason ->
            val option = ReasonOptionView(hostActivity, reason)
            options.add(option)
            option.setOnClickListener { ReasonSelectHandler(options, option, this, target).invoke(it) }
            binding.reasonsLayout.addView(option)
        }
        binding.reasonsLayout.visibility = View.VISIBLE
        binding.confirmButton.visibility = View.VISIBLE
        binding.confirmButton.isEnabled = false
        binding.confirmButton.tag = target
        startHeight = binding.root.height
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(
            SheetLayoutListener(startHeight, binding.root, this, listOf<View>(binding.btnPositive))
        )
    }

    /** Sends the rating; the sheet closes and [onRated] runs once it is sent. */
    fun submit() {
        // The reasons picked for a step go with it; a confirmed food reason leads to the service step.
        if (binding.confirmButton.tag == "content" && ratings["service"] == null) {
            contentReason?.let { pickedReasons.add(it) }
            binding.confirmButton.tag = null
            showServiceStep()
            return
        }
        serviceReason?.let { if (it !in pickedReasons) pickedReasons.add(it) }
        val food = ratings["content"] ?: content
        val service = ratings["service"] ?: selectedService
        val item = OrderRatingItem(
            overallRating = Rating(Math.round((food + service) / 2f)),
            serviceRating = Rating(service),
            foodRating = Rating(food)
        )
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
            try {
                TokenUtil.validateToken()
                AuthService.instance!!.apiService.rateOrder(order.orderId, item)
            } catch (t: Throwable) {
            }
            hostActivity.runOnUiThread { refresh() }
        }
    }

    /** The rating is done: the sheet closes and its owner is told. */
    fun refresh() {
        dismiss()
        onRated?.invoke()
    }

    companion object {
        /** A star of the service step: it is picked, and the positive button passes it on. */
        fun attachAction(view: View?, owner: OrderRatingDialog, action: () -> Unit) {
            owner.selectedService = owner.stars.indexOf(view) + 1
            owner.fillStars(owner.selectedService)
            owner.binding.btnPositive.visibility = View.VISIBLE
            owner.binding.btnPositive.setOnClickListener { action() }
        }

        /** [view] closes the rating by running [action]. */
        fun bindRefresh(view: View, host: OrderRatingDialog, action: () -> Unit) {
            view.setOnClickListener { action() }
        }

        /** A star of the food step: it is picked, and the positive button passes it on. */
        fun handleClick(view: View, owner: OrderRatingDialog, action: () -> Unit) {
            owner.content = owner.stars.indexOf(view) + 1
            owner.fillStars(owner.content)
            owner.binding.btnPositive.visibility = View.VISIBLE
            owner.binding.btnPositive.setOnClickListener { action() }
        }

        /** Animates the sheet's height from [from] to [to], then runs [endAction]. */
        fun animateHeight(host: OrderRatingDialog, from: Int, to: Int, endAction: () -> Unit) {
            ValueAnimator.ofInt(from, to).apply {
                duration = 250L
                addUpdateListener(AnimationUpdateHandler(host, 1))
                addListener(AnimationEndListener { endAction() })
                start()
            }
        }

        /** Animates the sheet's width-bound layout from [from] to [to], then runs [endAction]. */
        fun animateLayout(host: OrderRatingDialog, from: Int, to: Int, endAction: () -> Unit) {
            animateHeight(host, from, to, endAction)
        }
    }

    private fun fillStars(count: Int) {
        stars.forEachIndexed { index, star ->
            star.setImageResource(if (index < count) R.drawable.star_selected else R.drawable.star_deselected)
        }
    }

    override fun onStart() {
        super.onStart()
        baseHeight = binding.root.height
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
}
