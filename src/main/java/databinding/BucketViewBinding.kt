/*
 * Inflates or binds discover_bucket_view and resolves its title, loader, empty text and list by
 * id. When one is absent it throws with that id's resource name. inflate always builds the view
 * detached, adds it only when attachToParent is set, and then hands it to bind.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.app.tgtg.R

/**
 * Binding of discover_bucket_view: a bucket's title, loader, empty text and item list.
 */
class BucketViewBinding(
    private val rootView: LinearLayout,
    @JvmField val title: TextView,
    @JvmField val loader: ProgressBar,
    @JvmField val emptyText: TextView,
    @JvmField val itemList: RecyclerView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): BucketViewBinding {
            // With attachToRoot false the returned view is the layout root, and a non-null parent
            // still supplies its layout params.
            val root = inflater.inflate(R.layout.discover_bucket_view, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): BucketViewBinding {
            // The view type is inferred from the constructor parameter at each call, so one helper
            // serves every field.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById(rootView, id)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
            // The root is cast to LinearLayout, so the layout's top view must be one.
            return BucketViewBinding(
                rootView as LinearLayout,
                find(R.id.title),
                find(R.id.loader),
                find(R.id.emptyText),
                find(R.id.itemList),
            )
        }
    }
}
