package app.browse

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import searchitems.SearchItemWrapper

/**
 * The browse tab's list of items: one result row per item. [onFirstLayout] runs once, after the
 * first layout that shows a row (see BrowseListLayoutManager); a tap on a
 * row goes to [onItemClick].
 */
class BrowseListAdapter(val context: Context) : RecyclerView.Adapter<BrowseListAdapter.Holder>() {

    /** Holds a row's view. */
    class Holder(view: View) : RecyclerView.ViewHolder(view)

    /** The rows, in order. */
    val items: MutableList<SearchItemWrapper> = mutableListOf()

    /** True until the first layout that shows a row. */
    var awaitingFirstLayout = true

    var onFirstLayoutListener: (() -> Unit)? = null
    var onItemClick: ((SearchItemWrapper) -> Unit)? = null

    fun onFirstLayout() {
        onFirstLayoutListener?.invoke()
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].layoutRes

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val row = items[position]
        row.bindView(holder.itemView)
        holder.itemView.setOnClickListener { onItemClick?.invoke(row) }
    }
}
