/*
 * Holds the store page's views, which the caller looks up and passes in: texts for branch,
 * distance, store name and toolbar title, back buttons, the store logo, the toolbar, the item list
 * and a MotionLayout. It has no inflate or bind of its own, so nothing here checks that any view
 * is present.
 */
package databinding

import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** View binding of store_view_view, the store page; StoreViewActivity looks its views up. */
class StoreViewViewBinding(
    private val rootView: MotionLayout,
    val branchName: TextView,
    val distance: TextView,
    val ibBack: ImageButton,
    val ibBackContainer: LinearLayout,
    val ivStoreLogo: ImageView,
    val ivToolbarBack: ImageButton,
    val motionLayout: MotionLayout,
    val rvItemList: RecyclerView,
    val storeViewToolbar: ConstraintLayout,
    val toolbarTitle: TextView,
    val tvStoreName: TextView
) : ViewBinding {
    /**
     * Returns the rootView passed to the constructor, which is a separate parameter from
     * motionLayout.
     */
    override fun getRoot(): MotionLayout = rootView
}
