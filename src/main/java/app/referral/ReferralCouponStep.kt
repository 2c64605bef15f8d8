package app.referral

import android.view.View
import android.widget.TextView
import app.itemlist.ClickDispatcher
import com.app.tgtg.model.remote.user.response.UserReferralCoupon

/** Shows a referral coupon's code; a tap on it goes to [couponListener]. */
class ReferralCouponStep(val couponListener: CouponListener) {

    /** Told which coupon code was tapped. */
    interface CouponListener {
        fun onCouponCodeClick(code: String?)
    }

    /** Puts [coupon]'s code in [codeView] and makes it tappable. */
    fun bind(codeView: TextView, coupon: UserReferralCoupon) {
        codeView.text = coupon.couponCode
        codeView.visibility = if (coupon.couponCode == null) View.GONE else View.VISIBLE
        codeView.setOnClickListener(ClickDispatcher(this, 3, coupon))
    }
}
