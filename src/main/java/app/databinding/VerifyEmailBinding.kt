/*
 * Keeps only the banner's root. bind still checks that three children exist, so a layout missing
 * any of them throws at bind time.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.app.tgtg.R

/**
 * Binding of discover_verify_email_banner: the banner asking the user to verify the email address.
 */
class VerifyEmailBinding(private val rootView: ConstraintLayout) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): VerifyEmailBinding {
            val root = inflater.inflate(R.layout.discover_verify_email_banner, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): VerifyEmailBinding {
            // The lookups are thrown away, so only whether each id is present matters.
            for (id in intArrayOf(R.id.attentionIcon, R.id.continueIcon, R.id.title)) {
                ViewBindings.findChildViewById<View>(rootView, id)
                    ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
            }
            // The root must be a ConstraintLayout, or the cast throws.
            return VerifyEmailBinding(rootView as ConstraintLayout)
        }
    }
}
