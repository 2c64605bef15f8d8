/*
 * Dispatches on kind to one of five actions, unchecking-casting target, payload and the accepted
 * value to the types that kind expects. A mismatched combination throws ClassCastException. Kinds
 * 0 to 2 finish intro animation steps, and UiCallback creates kinds 1 and 2 as end listeners of
 * its scale animation. Kind 3 validates a voucher code before submitting. Every other kind
 * recomputes an edit-profile action button.
 */
package app.ui.order

import android.animation.Animator
import android.graphics.drawable.Drawable
import android.os.Handler
import android.text.Editable
import android.view.View
import app.analytics.AnalyticsEvent
import app.util.AnimationEndListener
import callback.ValueListener
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.addvoucher.AddVoucherActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.edit.EditDataActivity
import databinding.EditDataBinding
import databinding.PageBinding
import com.app.tgtg.databinding.ActivityAddVoucherBinding
import editdata.EditDataType
import intro.IntroScreen
import introalt.IntroScreenAlt

// Runs one of several callbacks, chosen by [kind], on [target] with [payload].
class UiActionCallback(private val target: Any, private val kind: Int, private val payload: Any?) :
    ValueListener<Any?> {
    override fun accept(value: Any?) {
        when (kind) {
            // Kind 0: the payload is the new icon, which is set and then faded in to full opacity.
            0 -> with (target as PageBinding) {
                val drawable = payload as Drawable
                val animator = value as Animator

                icon.setImageDrawable(drawable)
                icon.animate().alpha(1f)
            }
            1 -> with(target as IntroScreen) {
                val listener = payload as AnimationEndListener
                val animator = value as Animator

                // The no-argument Handler posts to the calling thread's looper. The rewards step
                // runs after 200 ms and the transition step after 500 ms, so rewards comes first
                // even though it is posted second.
                Handler().apply {
                    postDelayed({
                        playTransitionStepAnimation()
                    }, 500)
                    postDelayed({
                        playRewardsStepAnimation()
                    }, 200)
                }
                // Detaches the payload listener from the animator that fired it.
                animator.removeListener(listener)
            }
            2 -> with(target as IntroScreenAlt) {

                val listener = payload as AnimationEndListener
                val animator = value as Animator

                // Both fields become focusable and touch-focusable before the delayed steps start.
                binding.firstField.apply {
                    isFocusable = true
                    isFocusableInTouchMode = true
                }
                binding.secondField.apply {
                    isFocusable = true
                    isFocusableInTouchMode = true
                }
                Handler().apply {
                    postDelayed({ playTransitionStepAnimation() }, 500)
                    postDelayed({ playRewardsStepAnimation() }, 200)
                }
                animator.removeListener(listener)
            }
            // Kind 3: the payload is the activity's binding and the value is the clicked view.
            3 -> (target as AddVoucherActivity).run {
                val binding = payload as ActivityAddVoucherBinding
                val view = value as View

                // A blank code shows an error and submits nothing. Otherwise the submit event is
                // logged before Continue submits the code.
                binding.codeInput.text.toString().takeIf { code ->
                    when {
                        code.isNullOrBlank() -> {
                            showError(R.string.voucher_add_error_invalid_voucher)
                            false
                        }
                        else -> {
                            viewModel.eventTrackingManager.logEvent(AnalyticsEvent.ACTION_SUBMIT_ADD_VOUCHER)
                            true
                        }
                    }
                }?.let {
                    // Example: "  " shows the error, while "ABC" logs the event and then clicks
                    // Continue.
                    binding.btnContinue.performClick()
                }
            }
            else -> (target as EditDataBinding).run {
                // Any kind other than 0 to 3: the payload is the activity. The edited text is read
                // from the binding fields, not from the value.
                val activity = payload as EditDataActivity
                val editable = value as Editable

                // Any earlier error is hidden on every edit.
                errorView.visibility = View.GONE
                val firstName = firstname.text.toString()
                val initialFirstName = activity.viewModel.initialFirstName
                val lastName = lastname.text.toString()
                val initialLastName = activity.viewModel.initialLastName

                // The action button is hidden while the input is unchanged or incomplete.
                toolBar.ibAction.visibility = when {
                    // Example with initial first name "Ann" in INITIAL_VALUE_MINIMUM mode: "Ann"
                    // hides the button, while "Anna" and even "" show it. INITIAL_VALUE needs both
                    // names non-blank and at least one changed. Other or missing types need a
                    // changed, non-blank first name.
                    when (activity.viewModel.savedStateHandle.get<EditDataType>("DATA")) {
                        EditDataType.INITIAL_VALUE_MINIMUM -> firstName == initialFirstName
                        EditDataType.INITIAL_VALUE -> firstName.isNullOrBlank() ||
                                lastName.isNullOrBlank() ||
                                (firstName == initialFirstName && lastName == initialLastName)
                        else -> firstName.isNullOrBlank() || firstName == initialFirstName
                    } -> View.GONE
                    else -> View.VISIBLE
                }
            }
        }
    }
}
