/*
 * Binds the search screen's ConstraintLayout: an error view, the main panel with its RecyclerView,
 * and a top bar with a sort box and sort-type text. inflate builds the layout detached, optionally
 * adds it, and hands it to bind. bind also requires two views it does not keep, so a layout
 * without them fails to bind.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.app.tgtg.R
import com.app.tgtg.customview.GenericErrorView

/**
 * Binding of fragment_search: the result list with its header (title and sort box) and the error
 * view. The result actions name the same views [contentView], [headerView], [placeholderView] and
 * [loadingAnchor].
 */
class FragmentSearchBinding(
    private val rootView: ConstraintLayout,
    @JvmField val errorView: GenericErrorView,
    @JvmField val mainPanel: RelativeLayout,
    @JvmField val rvListItems: RecyclerView,
    @JvmField val sortBox: LinearLayout,
    @JvmField val topBar: ConstraintLayout,
    @JvmField val tvSortType: TextView,
) : ViewBinding {

    /**
     * Returns the ConstraintLayout cast and stored by bind.
     */
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentSearchBinding {
            // Detached inflation with parent lets the root take parent's layout params before any
            // add.
            val root = inflater.inflate(R.layout.fragment_search, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): FragmentSearchBinding {
            // Only descendants of the root are searched; a missing ID throws a
            // NullPointerException with the ID's resource name.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById(rootView, id)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
            // chevron and tvTitle are looked up only to check that they exist; the results are
            // discarded and no field holds them.
            find<View>(R.id.chevron)
            find<View>(R.id.tvTitle)
            // Fields are filled in constructor order; the root cast runs first and throws if the
            // layout's top view is not a ConstraintLayout.
            return FragmentSearchBinding(
                rootView as ConstraintLayout,
                find(R.id.errorView),
                find(R.id.mainPanel),
                find(R.id.rvListItems),
                find(R.id.sortBox),
                find(R.id.topBar),
                find(R.id.tvSortType),
            )
        }
    }
}
