/*
 * Routes a click to one of four item-list and onboarding actions by kind. The actions are opening
 * a sold-out item through its callback, toggling a favorite, hiding the voucher step, and passing
 * a referral coupon code to the coupon listener.
 */
package app.itemlist

import android.view.View
import app.onboarding.VoucherDetailsStep
import com.app.tgtg.activities.itemview.modules.SoldOutStateModuleView
import com.app.tgtg.customview.FavoriteIconView
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.model.remote.user.response.UserReferralCoupon
import app.favorites.FavoriteModuleView
import app.referral.ReferralCouponStep
import databinding.ActivityMainBinding

// Handles a click with the action selected by kind.
class ClickDispatcher(private val target: Any, private val kind: Int, private val argument: Any) : View.OnClickListener {
    /**
     * Each kind expects a fixed target and argument type; a mismatched pair throws
     * ClassCastException only when clicked. Other kinds do nothing.
     */
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val m = target as SoldOutStateModuleView
                val ref = argument as Item
                m.onItemClick?.invoke(ref)
            }
            1 -> {
                val m = target as FavoriteModuleView
                // The cast to List<Item> is unchecked, so a list of another element type fails
                // only where an element is read.
                val ref = argument as List<Item>
                // Only the first element is used; an empty list throws IndexOutOfBoundsException
                // here.
                m.favoriteListener?.onFavoriteClicked(ref[0])
                val favIcon: FavoriteIconView = m.binding.favIcon
                // The icon gets the negation of the item's favorite flag, read after the listener
                // call has returned.
                favIcon.updateIcon(!ref[0].favorite, true, true)
            }
            2 -> {
                val m = target as VoucherDetailsStep
                val ref = argument as ActivityMainBinding
                m.hide(ref)
            }
            3 -> {
                val m = target as ReferralCouponStep
                val ref = argument as UserReferralCoupon
                m.couponListener.onCouponCodeClick(ref.couponCode)
            }
        }
    }
}
