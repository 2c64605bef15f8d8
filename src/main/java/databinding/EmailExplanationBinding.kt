/*
 * Inflates or binds email_explanation, which has a Lottie animation, a title, a description, and
 * yes and no buttons. The one-argument inflate passes no parent, so the root gets no parent layout
 * params and is never attached. bind finds each view by id and throws naming the first one that is
 * absent.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.airbnb.lottie.LottieAnimationView
import com.app.tgtg.R

/**
 * Binding of email_explanation: the letter animation, the question whether the user wants the
 * order e-mail, and the yes and no buttons.
 */
class EmailExplanationBinding(
    private val rootView: ConstraintLayout,
    @JvmField val animationView: LottieAnimationView,
    @JvmField val title: TextView,
    @JvmField val description: TextView,
    @JvmField val yesButton: Button,
    @JvmField val noButton: Button,
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        /**
         * Delegates with a null parent and attachToParent false.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): EmailExplanationBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): EmailExplanationBinding {
            val root = inflater.inflate(R.layout.email_explanation, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): EmailExplanationBinding {
            // Returns Nothing, so "?: missing(id)" type-checks after any lookup. The view types
            // come from the constructor parameters.
            fun missing(id: Int): Nothing =
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // The ConstraintLayout cast is the first argument, so a root of the wrong type throws
            // before any lookup.
            return EmailExplanationBinding(
                view as ConstraintLayout,
                view.findViewById(R.id.animationView) ?: missing(R.id.animationView),
                view.findViewById(R.id.title) ?: missing(R.id.title),
                view.findViewById(R.id.description) ?: missing(R.id.description),
                view.findViewById(R.id.yesButton) ?: missing(R.id.yesButton),
                view.findViewById(R.id.noButton) ?: missing(R.id.noButton),
            )
        }
    }
}
