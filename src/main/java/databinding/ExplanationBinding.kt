/*
 * Inflates or binds the explanation layout, which holds both an animation view and an image view,
 * a title, a description, and positive and negative buttons. The one-argument inflate builds the
 * root with no parent and never attaches it. The three-argument inflate attaches it only when
 * asked. Both end in bind, which resolves every view by id and throws when one is absent.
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
import com.airbnb.lottie.LottieAnimationView
import com.app.tgtg.R

/**
 * Binding of explanation, the post-purchase screen that explains a request (phone number,
 * notifications): an animation or an image, a title, a description and two buttons.
 */
class ExplanationBinding(
    private val rootView: ConstraintLayout,
    @JvmField val animationView: LottieAnimationView,
    @JvmField val imageView: ImageView,
    @JvmField val titleText: TextView,
    @JvmField val descriptionText: TextView,
    @JvmField val positiveButton: Button,
    @JvmField val negativeButton: Button,
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ExplanationBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ExplanationBinding {
            val root = inflater.inflate(R.layout.explanation, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): ExplanationBinding {
            // Builds the NullPointerException message from the missing id's resource name. Its
            // Nothing return lets it follow ?: for any view type.
            fun missing(id: Int): Nothing =
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // Lookups run in argument order after the ConstraintLayout cast. For example, with
            // imageView absent, animationView is found first and then missing throws naming
            // imageView.
            return ExplanationBinding(
                view as ConstraintLayout,
                view.findViewById(R.id.animationView) ?: missing(R.id.animationView),
                view.findViewById(R.id.imageView) ?: missing(R.id.imageView),
                view.findViewById(R.id.titleText) ?: missing(R.id.titleText),
                view.findViewById(R.id.descriptionText) ?: missing(R.id.descriptionText),
                view.findViewById(R.id.positiveButton) ?: missing(R.id.positiveButton),
                view.findViewById(R.id.negativeButton) ?: missing(R.id.negativeButton),
            )
        }
    }
}
