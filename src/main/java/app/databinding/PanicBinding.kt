/*
 * Binds the panic banner, keeping its close button, message and root. bind also requires a
 * panicIcon child to be present.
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
 * Binding of discover_panic_banner: the discover screen's panic message with its close button.
 */
class PanicBinding(
    @JvmField val panicClose: ImageView,
    @JvmField val panicMessage: TextView,
    private val rootView: ConstraintLayout,
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PanicBinding {
            val root = inflater.inflate(R.layout.discover_panic_banner, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): PanicBinding {
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById(rootView, id)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
            // panicIcon is looked up only to check it exists. No field keeps it, but a layout
            // without it still fails here.
            find<ImageView>(R.id.panicIcon)
            // The root comes last in the constructor, after the close button and the message.
            return PanicBinding(find(R.id.panicClose), find(R.id.panicMessage), rootView as ConstraintLayout)
        }
    }
}
