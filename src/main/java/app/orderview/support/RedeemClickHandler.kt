/*
 * Click handler that calls the redeemer's redeem listener and does nothing when no listener is
 * set.
 */
package app.orderview.support

import android.view.View
import com.app.tgtg.activities.orderview.OrderRedeemer

internal class RedeemClickHandler(
    private val redeemer: OrderRedeemer
) : (View) -> Unit {

    override fun invoke(view: View) {
        this.redeemer.redeemListener?.onRedeem()
    }
}
