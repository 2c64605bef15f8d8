/*
 * Binds the item screen's MotionLayout: header with cover image, scrollable details and module
 * views, a toolbar with back, favorite and share controls, and a content area with its action
 * button, loading view and error text. inflate builds item_view_view detached, optionally adds it,
 * and hands it to bind. bind looks up all twenty-four children by ID and builds the binding only
 * if every one exists. Unlike most bindings here, rootView is public, so it can be read directly
 * as well as through getRoot.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.app.tgtg.activities.itemview.modules.DescriptionModuleView
import com.app.tgtg.activities.itemview.modules.ItemAddressModuleView
import com.app.tgtg.activities.itemview.modules.SoldOutStateModuleView
import com.app.tgtg.customview.FavoriteIconView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.app.tgtg.R

/** View binding of item_view_view. */
class ItemViewBinding(
    val rootView: MotionLayout,
    val header: FrameLayout,
    val ivCover: ImageView,
    val itemViewScrollView: NestedScrollView,
    val tvStoreName: TextView,
    val tvItemName: TextView,
    val tvItemsLeft: TextView,
    val tvDueSoon: TextView,
    val tvPickup: TextView,
    val tvPrice: TextView,
    val nearByStoresSubView: SoldOutStateModuleView,
    val descriptionModule: DescriptionModuleView,
    val addressModule: ItemAddressModuleView,
    val toolbar: LinearLayout,
    val ibBackContainer: FrameLayout,
    val ibBack: ImageButton,
    val tvStoreNameTop: TextView,
    val ibFavoriteContainer: FrameLayout,
    val favoriteIcon: FavoriteIconView,
    val ibShareContainer: FrameLayout,
    val ibShare: ImageButton,
    val contentView: LinearLayout,
    val btnPositive: Button,
    val loadingView: View,
    val tvError: TextView
) : ViewBinding {

    /**
     * Returns the same MotionLayout exposed as the public rootView field.
     */
    override fun getRoot(): MotionLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemViewBinding {
            // Detached inflation lets the root take parent's layout params without joining parent
            // yet.
            val root = inflater.inflate(R.layout.item_view_view, parent, false)
            // Skipped when parent is null, leaving the root detached but still bound.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): ItemViewBinding {
            // Searches only below the root; a missing ID throws a NullPointerException naming the
            // resource, so no field is ever null.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            // Arguments are positional, so each ID has to match its parameter's slot and type. The
            // lookups run in this order, so the exception names the first missing ID in the list.
            return ItemViewBinding(
                root as MotionLayout,
                find(R.id.header),
                find(R.id.ivCover),
                find(R.id.itemViewScrollView),
                find(R.id.tvStoreName),
                find(R.id.tvItemName),
                find(R.id.tvItemsLeft),
                find(R.id.tvDueSoon),
                find(R.id.tvPickup),
                find(R.id.tvPrice),
                find(R.id.nearByStoresSubView),
                find(R.id.descriptionModule),
                find(R.id.addressModule),
                find(R.id.toolbar),
                find(R.id.ibBackContainer),
                find(R.id.ibBack),
                find(R.id.tvStoreNameTop),
                find(R.id.ibFavoriteContainer),
                find(R.id.favoriteIcon),
                find(R.id.ibShareContainer),
                find(R.id.ibShare),
                find(R.id.contentView),
                find(R.id.btnPositive),
                find(R.id.loadingView),
                find(R.id.tvError)
            )
        }
    }
}
