/*
 * Binds the discover layout by looking up each child by id, and throws on any missing one. The
 * panic and verify-email banners are included layouts. Their root views are found here and wrapped
 * through PanicBinding.bind and VerifyEmailBinding.bind, which check their own children. inflate
 * creates the layout and binds it in one step.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.app.tgtg.R
import com.app.tgtg.customview.GenericErrorView
import com.app.tgtg.customview.TGTGLoadingView

/**
 * Binding of discover_fragment: the bucket list, its error and loading views, the banners and the
 * bottom view that holds the search.
 */
class DiscoverBinding(
    private val rootView: ConstraintLayout,
    @JvmField val bucketListRecyclerView: RecyclerView,
    @JvmField val errorView: GenericErrorView,
    @JvmField val loadingProgressBar: TGTGLoadingView,
    @JvmField val panicBanner: PanicBinding,
    @JvmField val searchBottomView: FrameLayout,
    @JvmField val verifyEmailBanner: VerifyEmailBinding,
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DiscoverBinding {
            // Inflating against the parent gives it the parent's layout params without attaching
            // it. It is added explicitly only when attachToParent is set and the parent exists.
            val root = inflater.inflate(R.layout.discover_fragment, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): DiscoverBinding {
            // T is inferred from the constructor parameter each result is passed to. A view of
            // another class therefore fails with a cast error there, not inside find.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById(rootView, id)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
            // The root must be a ConstraintLayout, or the cast throws.
            return DiscoverBinding(
                rootView as ConstraintLayout,
                find(R.id.bucketListRecyclerView),
                find(R.id.errorView),
                find(R.id.loadingProgressBar),
                PanicBinding.bind(find(R.id.panicMessageView)),
                find(R.id.searchBottomView),
                VerifyEmailBinding.bind(find(R.id.verifyEmailView)),
            )
        }
    }
}
