/*
 * Turns a consumer callback into a fixed UI step: accept ignores the value it is given and runs
 * the step that type selects on target. The steps include revealing the distance picker box,
 * fading in the low-rating follow-up of an order rating, asking for permissions from an
 * explanation screen and dismissing a popup. Type and target are set once at construction, so
 * every call on an instance repeats the same step.
 */
package androidx.activity

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import clicks.ClickHelpers
import com.app.tgtg.R
import com.app.tgtg.activities.postpurchase.notification.NotificationExplanationActivity
import com.app.tgtg.activities.postpurchase.phoneexplanation.PhoneExplanationActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.PaymentDetailActivity
import dialogs.DialogHelpers
import distancepicker.DistancePickerFragment
import explanation.ExplanationHelpers
import app.callback.ValueConsumer
import orderrating.OrderRatingFragment
import orderrating.RatingButtonListener
import app.dialogs.DebugPopUpWindow
import ratinghost.RatingHost
import toggle.TogglePresenter

/**
 * Consumer that runs one of several actions, chosen by [type], on [target].
 */
class ActionConsumer(
    @JvmField val type: Int,
    @JvmField val target: Any,
) : ValueConsumer<Any?> {
    override fun accept(value: Any?) {
        // Any type outside 2..9 falls to the last branch, so type and target must match or the cast throws
        // ClassCastException.
        when (type) {
            2 -> {
                val fragment = target as DistancePickerFragment
                (fragment.findCachedView(R.id.distancePickerBox) as LinearLayout).visibility = View.VISIBLE
            }
            3 -> {
                val fragment = target as OrderRatingFragment
                (fragment.findCachedView(R.id.ratingHelperText) as TextView).apply {
                    alpha = 0f
                    visibility = View.VISIBLE
                    text = context.getText(R.string.order_rating_overall_helptext_post_low_rating)
                    animate().alpha(1f).setDuration(500L)
                }
                // The fading views get no starting alpha here; they fade to 1 over the same 500 ms
                // as the helper text and the title.
                fragment.fadingViews.forEach {
                    it.animate().alpha(1f).setDuration(500L)
                }
                (fragment.findCachedView(R.id.titlePost) as TextView).animate().alpha(1f).setDuration(500L)
                (fragment.findCachedView(R.id.btnNegative) as Button).apply {
                    alpha = 0f
                    visibility = View.VISIBLE
                    // The click listener is attached before the fade, so the button takes taps
                    // while it is still fading in.
                    ClickHelpers.setOnClick(this, RatingButtonListener(this))
                    animate().alpha(1f).setDuration(500L)
                }
            }
            4 -> {
                val fragment = target as RatingHost
                fragment.handler.handle()
            }
            5 -> {
                val activity = target as NotificationExplanationActivity
                // When permissions is null nothing is requested; type 6 takes the same request
                // path.
                activity.permissions?.let {
                    ExplanationHelpers.request(activity, activity.launcher, it)
                }
            }
            6 -> {
                val activity = target as PhoneExplanationActivity
                activity.permissions?.let {
                    ExplanationHelpers.request(activity, activity.launcher, it)
                }
            }
            7 -> {
                val presenter = target as TogglePresenter
                TogglePresenter.update(presenter)
            }
            8 -> {
                val activity = target as PaymentDetailActivity
                DialogHelpers.show(activity, "", false)
            }
            9 -> {
                val window = target as PopupWindow
                window.dismiss()
            }
            else -> {
                val window = target as DebugPopUpWindow
                // The !! throws NullPointerException when the debug window has no popupWindow.
                window.popupWindow!!.dismiss()
            }
        }
    }
}
