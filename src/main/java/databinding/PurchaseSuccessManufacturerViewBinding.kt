package databinding

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.airbnb.lottie.LottieAnimationView
import com.app.tgtg.R

/**
 * Binding of purchase_success_manufacturer_view, built by hand by the purchase-success screen:
 * the box animation, the button to discover and the two halves of the box image.
 */
class PurchaseSuccessManufacturerViewBinding(
    private val rootView: ConstraintLayout,
    @JvmField val animationView: LottieAnimationView,
    @JvmField val btnBrowseParcels: AppCompatButton,
    @JvmField val fullImage: ImageView,
    @JvmField val tophalfImage: ImageView,
) : ViewBinding {

    /** The box image's frame, which pops in once the animation plays. */
    val image: ConstraintLayout get() = rootView.findViewById(R.id.image)

    /** The shadow under the box, which squashes as the box lands. */
    val imageShadow: ImageView get() = rootView.findViewById(R.id.imageShadow)

    override fun getRoot(): View = rootView
}
