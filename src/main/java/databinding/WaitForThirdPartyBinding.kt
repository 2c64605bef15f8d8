/*
 * Inflates or binds the screen shown while waiting on a third party, and exposes its animation,
 * Cancel button, two description texts and payment logo. inflate inflates without attaching,
 * optionally adds the root to the parent, and calls bind. bind casts the root to ConstraintLayout
 * and looks up each child, throwing with the resource name of the first one missing.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.airbnb.lottie.LottieAnimationView
import com.app.tgtg.R

/** View binding of wait_for_third_party_view. */
class WaitForThirdPartyBinding(
    private val rootView: ConstraintLayout,
    val animationView: LottieAnimationView,
    val btnCancel: Button,
    val descriptionBottom: TextView,
    val descriptionMiddle: TextView,
    val paymentLogo: ImageView
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): WaitForThirdPartyBinding {
            // The inflater does not attach, so the root itself is returned and passed to bind.
            val root = inflater.inflate(R.layout.wait_for_third_party_view, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): WaitForThirdPartyBinding {
            // Searches through the root's children, so the root's own id never matches. T is
            // inferred from the constructor argument being filled.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            // animationView is filled from the view with id animationLogo, and the two
            // descriptions from description_bottom and description_middle, so these property names
            // differ from their layout ids.
            return WaitForThirdPartyBinding(
                root as ConstraintLayout,
                find(R.id.animationLogo),
                find(R.id.btnCancel),
                find(R.id.description_bottom),
                find(R.id.description_middle),
                find(R.id.paymentLogo)
            )
        }
    }
}
