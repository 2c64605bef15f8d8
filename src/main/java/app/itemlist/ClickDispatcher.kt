package app.itemlist

import android.view.View
import app.onboarding.VoucherDetailsStep
import com.app.tgtg.activities.itemview.modules.SoldOutStateModuleView
import com.app.tgtg.customview.FavoriteIconView
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.model.remote.user.response.UserReferralCoupon
import com.braze.models.cards.BannerImageCard
import com.braze.ui.widget.BannerImageCardView
import com.google.android.material.snackbar.Snackbar
import app.favorites.FavoriteModuleView
import app.referral.ReferralCouponStep
import app.databinding.ActivityMainBinding

// Handles a click with the action selected by kind.
class ClickDispatcher(private val target: Any, private val kind: Int, private val argument: Any) : View.OnClickListener {
    /**
     * Each kind expects a fixed target and argument type; a mismatched pair throws
     * ClassCastException only when clicked.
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
                // Only the first element is used; an empty list throws here.
                val ref = argument as List<Item>
                m.favoriteListener?.onFavoriteClicked(ref[0])
                val favIcon: FavoriteIconView = m.binding.favIcon
                // The icon is set to the inverse of the favorite flag, read after the listener has
                // already been called with the same item.
                favIcon.setFavoriteState(!ref[0].favorite, true, true)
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
            4 -> {
                val m = target as BannerImageCardView
                val ref = argument as BannerImageCard
                // The clicked view is passed through along with the card view and card.
                BannerImageCardView.c(m, ref, view)
            }
            else -> {
                val m = target as Snackbar
                val ref = argument as View.OnClickListener
                // The wrapped listener runs before m.b(1) is called on the snackbar.
                ref.onClick(view)
                m.b(1)
            }
        }
    }
}
