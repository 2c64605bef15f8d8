/*
 * Shows the store page's items as item cards; each card gets the shared listener when it is
 * created and its item on bind.
 */
package storemap

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.cards.ItemCardView
import app.itemview.handlers.ItemViewMultiClickListener

/** The store page's items as item cards; a tap on a card goes to [listener]. */
class StoreItemsAdapter(
    private val items: List<StoreListItem>,
    private val listener: ItemCardView.Listener
) : RecyclerView.Adapter<StoreItemsAdapter.Holder>() {

    class Holder(val card: ItemCardView) : RecyclerView.ViewHolder(card)

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(ItemCardView(parent.context).also { it.listener = listener })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position].item
        holder.card.item = item
        // The click listener is set again on every bind with only the current item, so a recycled
        // card's click uses its new item.
        holder.card.setOnClickListener(ItemViewMultiClickListener(holder.card, listOf(item), 1))
    }
}
