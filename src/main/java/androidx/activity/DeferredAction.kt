/*
 * Carries one deferred UI step per instance as a Runnable: run switches on type and applies the
 * step to target. The steps include showing a feedback sheet, dismissing a popup, marking a
 * purchase view model ready, focusing a phone or email prompt with the keyboard, shrinking a
 * rating card, opening the push re-opt-in screen and confirming an item dialog's choice. Target is
 * nullable, so a null target with a type that has a branch makes the cast throw.
 */
package androidx.activity

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import animation.UpdateListener
import app.dialogs.FeedbackBottomSheetDialog
import app.popup.PopupController
import com.app.tgtg.R
import com.app.tgtg.activities.login.optin.OptInActivity
import com.app.tgtg.activities.main.MainActivity
import com.app.tgtg.activities.postpurchase.success.purchase.PurchaseSuccessViewModel
import com.app.tgtg.activities.tabmorestuff.orderList.OrderListActivity
import contentscreen.ContentScreen
import emailprompt.EmailPromptView
import itemdialog.ItemActionDialog
import itemdialog.ItemDetailDialog
import landing.LandingFragment
import onboarding.OptInContext
import phoneprompt.PhonePromptView
import app.ui.order.RatingCard
import state.ViewState
import stateview.StateView
import app.util.ViewUtils

/**
 * Runs one of several deferred actions chosen by type. The target must be the class that the
 * matching branch casts it to, or the cast throws ClassCastException. A type without a branch
 * does nothing.
 */
class DeferredAction(val type: Int, val target: Any?) : Runnable {
    override fun run()
    {
        // Unit stays null unless the let block of type 11 runs, which tells a missing current item
        // apart from a confirmed one.
        var unit:Unit? = null
        when(type)
        {
            25 -> (target as ContentScreen).onDelayedAction()
            22 -> {
                val dialog = target as FeedbackBottomSheetDialog
                dialog.show()
            }
            21 -> (target as OrderListActivity).onDelayedAction()
            20 ->
            {
                val popup = target as PopupController
                popup.dismiss()
            }
            19 -> {
                val viewModel = target as PurchaseSuccessViewModel
                viewModel.ready.value = true
            }
            18 ->
            {
                val view = target as PhonePromptView
                val binding = view.binding
                // Focus is requested before showSoftInput because the input method only shows for
                // the focused view; a null InputMethodManager leaves the keyboard hidden.
                binding.hintView.text = view.hostContext.getString(R.string.phone_promt_hint)
                binding.phoneInput.requestFocus()
                val imm =
                    view.context
                        .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                imm?.showSoftInput(binding.phoneInput, InputMethodManager.SHOW_IMPLICIT)
            }
            17 ->
            {
                val view = target as EmailPromptView
                val binding = view.binding
                // In touch mode requestFocus fails on a view that is not focusable in touch mode,
                // so this flag is set first.
                binding.emailInput.isFocusableInTouchMode = true
                binding.hintView.text = view.hostContext.getString(R.string.postpurchase_email_promt_hint)
                binding.emailInput.requestFocus()
                val imm =
                    view.context
                        .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                imm?.showSoftInput(binding.emailInput, InputMethodManager.SHOW_IMPLICIT)
            }
            16 -> {
                val card = target as RatingCard
                val wouldBuyAgainLayout = card.findCachedViewById(R.id.wouldBuyAgainLayout) as RelativeLayout
                // The layout fades out over 350 ms at once, while the height change starts only
                // after 500 ms, so the fade is done before the card shrinks.
                wouldBuyAgainLayout.animate().alpha(0f).setDuration(350)
                val cardviewInitialHeight =
                    (card.findCachedViewById(R.id.cardView) as CardView).height
                val cardNameHeight = (card.findCachedViewById(R.id.cardName) as TextView).height
                val titleHeight = (card.findCachedViewById(R.id.title) as TextView).height
                // Heights are read when this runs, so views not yet laid out give 0; if
                // dpToPx(114) gives 342, with title 60 and name 40 the card animates to 442 px,
                // each frame set on cardView by UpdateListener type 1.
                val newCardHeight =
                    ViewUtils.dpToPx(114) + (titleHeight + cardNameHeight)
                val valueAnimator = ValueAnimator.ofInt(cardviewInitialHeight, newCardHeight)
                valueAnimator.addUpdateListener(UpdateListener(card, 1))
                valueAnimator.startDelay = 500
                valueAnimator.duration = 500
                valueAnimator.start()
            }
            15 -> {
                val target = target as ConstraintLayout
                target.visibility = View.GONE
            }
            14 ->
            {
                val fragment = target as LandingFragment
                // binding!! throws NullPointerException when the fragment's binding is null.
                val binding = fragment.binding!!
                binding.animationView.resumeAnimation()
            }
            13 -> {
                val stateView = target as StateView
                StateView.setState(stateView, ViewState.Initial)
            }
            12 -> {
                val activity = target as MainActivity
                val navigator = activity.navigator
                    ?: throw UninitializedPropertyAccessException("lateinit property navigator has not been initialized")
                // The intent starts from the navigator's activity, and overridePendingTransition
                // follows startActivity directly so its two animations apply to this opening.
                val context = navigator.activity
                val intent = Intent(context, OptInActivity::class.java)
                intent.putExtra("OPT_IN_TYPE", "push")
                intent.putExtra("OPT_IN_CONTEXT", OptInContext.REOPTIN)
                context.startActivity(intent)
                context.overridePendingTransition(R.anim.slide_in_from_bottom_to_top, R.anim.stay)
            }
            11 ->
            {
                val dialog = target as ItemActionDialog
                dialog.itemState().currentItem()?.let {
                    val callback = dialog.callback
                        ?: throw UninitializedPropertyAccessException("lateinit property callback has not been initialized")
                    callback.onItemConfirmed(it, dialog.selectionState().currentSelection())
                    unit = Unit
                }
                if (unit == null) {
                    dialog.onItemMissing()
                }
                // Dismiss runs after both the confirmed and the missing path.
                dialog.dismiss()
            }
            10 -> {
                val dialog = target as ItemDetailDialog
                dialog.onDelayedAction()
            }
        }
    }
}
