package screens

import androidx.recyclerview.widget.RecyclerView
import com.app.tgtg.activities.tabmorestuff.moneysaved.MoneySavedActivity

/**
 * When the money-saved list comes to rest on a month, shows that month's message.
 */
class ScrollListener(private val activity: MoneySavedActivity) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE) return
        val position = activity.layoutManager.findFirstCompletelyVisibleItemPosition()
        if (position != RecyclerView.NO_POSITION && position < activity.adapter.items.size) {
            activity.updateSavingsMessage(position)
        }
    }
}
