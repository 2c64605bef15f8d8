package app.databinding

import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding

/** View binding of checkout_order_parcel_container: the frame the parcel checkout's steps go in. */
class CheckoutOrderBinding(private val rootView: FrameLayout) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView
}
