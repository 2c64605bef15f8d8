package orderlist

import android.os.Handler
import android.os.Looper
import androidx.activity.DeferredAction
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.tgtg.activities.tabmorestuff.orderList.OrderListActivity

/**
 * Asks the order history for its next page once the list is scrolled to within a few rows of its
 * end; the load is posted, since the adapter may not change during a scroll callback.
 */
class OrderListScrollListener(private val activity: OrderListActivity) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy <= 0) return
        val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        if (manager.findLastVisibleItemPosition() >= manager.itemCount - 3) {
            Handler(Looper.getMainLooper()).post(DeferredAction(21, activity))
        }
    }
}
