package com.app.tgtg.activities.howdoesitwork

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.util.Consumer
import app.ixnelor.listeners.ActivityLayoutListener
import app.ixnelor.listeners.DottedAnimationResultHandler
import app.ixnelor.listeners.FifthStepAction
import app.ixnelor.listeners.IxneLorScrollListener
import app.ixnelor.listeners.LastStepAction
import app.ixnelor.listeners.SecondStepAction
import app.ixnelor.listeners.SheetAnimationAction
import app.ixnelor.listeners.StepActionHandler
import app.location.LocationSheet
import app.util.AnimationEndListener
import base.BaseActivity
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.app.tgtg.R
import utils.ActivityNavigator

/**
 * How it works: six steps shown one after the other as the user scrolls down to them. Each new
 * step draws its dotted line, then its text and number rise into view; the last one shows the
 * button that ends the walkthrough. Opened after a signup ("IS_FROM_SIGN_UP"), the button asks for
 * a location in the location sheet (when none is stored) or goes on to the main screen; otherwise
 * it closes.
 */
class HowDoesItWorkActivity : BaseActivity() {

    private val viewModel: HowDoesItWorkViewModel by viewModels()

    private val viewCache = HashMap<Int, View?>()

    /** True while a step animates; no other step starts meanwhile. */
    var isAnimating: Boolean = false

    /** The last step shown, from 1 (shown on opening) to [LAST_STEP]. */
    var currentStep: Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_how_does_it_work)
        val scroll = findCachedViewById(R.id.howItWorksScroll) as ScrollView
        scroll.viewTreeObserver.addOnScrollChangedListener(IxneLorScrollListener(this))
        scroll.viewTreeObserver.addOnGlobalLayoutListener(ActivityLayoutListener(this))
        (findCachedViewById(R.id.btnPositive) as Button).setOnClickListener { finishWalkthrough() }

        val sheet = findCachedViewById(R.id.locationSheet) as LocationSheet
        sheet.post { sheet.bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN }
        sheet.onSearch = { query -> viewModel.search(query) }
        viewModel.places.observe(this) { places -> sheet.showResults(places) }
        sheet.onLocationChosen = { place ->
            viewModel.choose(place)
            ActivityNavigator(this).navigate()
        }
    }

    /** The view with [id], looked up once. */
    fun findCachedViewById(id: Int): View? = viewCache.getOrPut(id) { findViewById(id) }

    /**
     * Starts the next step when it has scrolled into view and no step is animating. The step's
     * action plays it and records it as the current step.
     */
    fun onScrollOrLayoutChanged() {
        if (isAnimating || currentStep >= LAST_STEP) return
        val next = currentStep + 1
        val anchor = findCachedViewById(STEP_LINES[next - 2]) ?: return
        val visible = Rect()
        if (!anchor.getGlobalVisibleRect(visible)) return
        isAnimating = true
        val action: Consumer<Any?> = when (next) {
            2 -> SecondStepAction(this, next)
            3 -> Consumer {
                animateStep(
                    findCachedViewById(R.id.thirdStepDottedAnimation) as LottieAnimationView,
                    findCachedViewById(R.id.thirdStepView) as LinearLayout,
                    findCachedViewById(R.id.thirdStepNumber) as TextView,
                )
                SheetAnimationAction(this, next, 0).accept(null)
            }
            4 -> StepActionHandler(next, 0, this)
            5 -> FifthStepAction(this, next)
            else -> LastStepAction(this, next)
        }
        anchor.postDelayed({ action.accept(null) }, STEP_DELAY_MS)
    }

    /**
     * Draws [dottedLine], then lets [stepView] and [stepNumber] rise and fade in; the views start
     * hidden in the layout.
     */
    fun animateStep(dottedLine: LottieAnimationView, stepView: View, stepNumber: TextView) {
        LottieCompositionFactory.fromRawRes(this, R.raw.dotted_line)
            .addListener(DottedAnimationResultHandler(dottedLine, stepView, stepNumber, AnimationEndListener()))
    }

    private fun finishWalkthrough() {
        if (!intent.getBooleanExtra("IS_FROM_SIGN_UP", false)) {
            finish()
        } else if (viewModel.needsLocation()) {
            (findCachedViewById(R.id.locationSheet) as LocationSheet).show()
        } else {
            ActivityNavigator(this).navigate()
        }
    }

    companion object {
        const val LAST_STEP = 6
        private const val STEP_DELAY_MS = 300L

        /** The dotted line that leads to each step from the second on. */
        private val STEP_LINES = intArrayOf(
            R.id.secondStepDottedAnimation,
            R.id.thirdStepDottedAnimation,
            R.id.fourthStepDottedAnimation,
            R.id.fifthStepDottedAnimation,
            R.id.lastStepDottedAnimation,
        )
    }
}
