/*
 * Inflates or binds the tracking detail sheet and exposes its close image, title and the
 * LinearLayout that holds the content. Both inflate overloads end in bind. bind finds each view
 * with findViewById and throws a NullPointerException with the resource name of the first id not
 * found.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.app.tgtg.R

/**
 * Binding of tracking_detail_view: the close button, the title and the list the details fill.
 */
class TrackingDetailBinding(
    private val rootView: View,
    @JvmField val imgTitleClose: ImageView,
    @JvmField val txtTitle: TextView,
    @JvmField val layoutContent: LinearLayout
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): TrackingDetailBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): TrackingDetailBinding {
            // The inflater does not attach, so it returns the inflated view; the next line
            // attaches it only when attachToParent is true and a parent exists.
            val view = inflater.inflate(R.layout.tracking_detail_view, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): TrackingDetailBinding {
            // Typed Nothing so that each lookup's result stays non-null.
            fun missing(id: Int): Nothing =
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // The close image is looked up first, so if several views are missing, imgTitleClose
            // is the one reported.
            return TrackingDetailBinding(
                view,
                view.findViewById(R.id.imgTitleClose) ?: missing(R.id.imgTitleClose),
                view.findViewById(R.id.txtTitle) ?: missing(R.id.txtTitle),
                view.findViewById(R.id.layoutContent) ?: missing(R.id.layoutContent)
            )
        }
    }
}
