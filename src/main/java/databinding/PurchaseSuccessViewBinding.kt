package databinding

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/**
 * Binding of purchase_success_view, built by hand by the purchase-success screen in this order:
 * the two buttons, the texts, the image, the root and the row of share buttons.
 */
class PurchaseSuccessViewBinding(
    @JvmField val btnNegative: Button,
    @JvmField val btnPositive: Button,
    @JvmField val description: TextView,
    @JvmField val image: ImageView,
    private val rootView: ConstraintLayout,
    @JvmField val sharingLayout: LinearLayout,
    @JvmField val title: TextView,
    @JvmField val tvHashTag: TextView,
) : ViewBinding {

    override fun getRoot(): View = rootView
}
