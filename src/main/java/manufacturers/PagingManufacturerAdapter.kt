package manufacturers

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import app.cards.ItemCardView
import app.ui.clicklisteners.PopupClickListener
import com.app.tgtg.R
import com.app.tgtg.model.remote.item.response.Item
import itemlist.ItemWrapper

/**
 * The manufacturer items page by page, with a footer row that shows the next page loading or, after
 * a failure, a retry button that runs [onRetry].
 */
class PagingManufacturerAdapter(
    private val onItemClick: (Item) -> Unit,
    private val onRetry: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** The footer row: a spinner while loading, a retry button after a failure. */
    class FooterViewHolder(view: View, val adapter: PagingManufacturerAdapter) : RecyclerView.ViewHolder(view) {
        val progress: ProgressBar = view.findViewById(R.id.footerProgress)
        val retryButton: Button = view.findViewById(R.id.footerRetry)
    }

    private enum class FooterState { NONE, LOADING, ERROR }

    val items = ArrayList<ItemWrapper<Item>>()
    private var footer = FooterState.NONE

    override fun getItemCount(): Int = items.size + if (footer == FooterState.NONE) 0 else 1

    override fun getItemViewType(position: Int): Int = if (position < items.size) TYPE_ITEM else TYPE_FOOTER

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == TYPE_ITEM) {
            ManufacturerItemHolder(ItemCardView(parent.context)).also { holder ->
                holder.clickListener = ManufacturerItemHolder.ItemClickListener { position ->
                    items.getOrNull(position)?.item?.let(onItemClick)
                }
            }
        } else {
            FooterViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.manufacturer_footer, parent, false), this)
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ManufacturerItemHolder -> holder.card.item = items[position].item
            is FooterViewHolder -> {
                holder.progress.visibility = if (footer == FooterState.LOADING) View.VISIBLE else View.GONE
                holder.retryButton.visibility = if (footer == FooterState.ERROR) View.VISIBLE else View.GONE
                holder.retryButton.setOnClickListener(PopupClickListener(4, holder))
            }
        }
    }

    /** A page is being fetched. */
    fun loading() = setFooter(FooterState.LOADING)

    /** Fetching a page failed. */
    fun failed() = setFooter(FooterState.ERROR)

    /** Fetches the failed page again. */
    fun retry() {
        loading()
        onRetry()
    }

    /** Adds the rows of a fetched page; the first page replaces what was shown. */
    fun addPage(rows: List<ItemWrapper<Item>>, first: Boolean) {
        if (first) items.clear()
        items.addAll(rows)
        footer = FooterState.NONE
        notifyDataSetChanged()
    }

    /** The view model fetches on a background thread; the list changes on the main thread. */
    private fun setFooter(state: FooterState) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler(Looper.getMainLooper()).post { setFooter(state) }
            return
        }
        footer = state
        notifyDataSetChanged()
    }

    private companion object {
        const val TYPE_ITEM = 1
        const val TYPE_FOOTER = 2
    }
}
