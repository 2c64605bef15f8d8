/*
 * Fades the slider label as the thumb moves and redeems the order when the thumb is released near
 * the end.
 */
package app.orderview.support

import android.widget.SeekBar
import android.widget.TextView
import com.app.tgtg.R
import com.app.tgtg.activities.orderview.OrderRedeemer
import com.app.tgtg.activities.orderview.OrderSwiper

internal class SlideSeekBarListener(
    private val orderRedeemer: OrderRedeemer
) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // The label fades twice as fast as progress rises: 0 gives alpha 1, 25 gives 0.5, and 50
        // gives 0.
        this.orderRedeemer.findViewById<TextView>(R.id.sliderText).alpha =
            1.0f - ((progress.toFloat() / 100) * 2.0f)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        // A release above 95 calls the redeem listener, and any lower release snaps the swiper
        // back to 0.
        if (seekBar.progress > 95) {
            this.orderRedeemer.redeemListener?.onRedeem()
        } else {
            this.orderRedeemer.findViewById<OrderSwiper>(R.id.slideCollect).setProgress(0)
        }
    }
}
