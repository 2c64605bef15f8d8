package databinding

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.app.tgtg.customview.GenericErrorView

/**
 * Binding of activity_order_list, the order history: the header with the number of bags saved
 * (the bottom_nav bar, [orderZoneStats]), the error view, the list in its pull-to-refresh and the
 * toolbar. The screen builds it by hand, in this order.
 */
class ActivityOrderListBinding(
    private val rootView: ConstraintLayout,
    @JvmField val orderZoneStats: BottomNavBinding,
    @JvmField val layoutError: GenericErrorView,
    @JvmField val rvOrders: RecyclerView,
    @JvmField val swipeRefreshLayout: SwipeRefreshLayout,
    @JvmField val toolbar: ToolbarBinding,
) : ViewBinding {

    override fun getRoot(): View = rootView
}
