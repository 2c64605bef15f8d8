/*
 * Binds one search result row from its item and sends taps on the favourite heart to the search
 * callbacks; the row's id is the hash of the item id.
 */
package searchitems

import android.view.View
import android.widget.TextView
import app.adapter.ListItem
import com.app.tgtg.R
import com.app.tgtg.customview.FavoriteIconView
import com.app.tgtg.model.remote.item.response.Item
import formatting.CurrencyFormatter
import searchcallbacks.SearchItemCallbacks

/**
 * A search result row: the item's name, what is left and how far away it is, with its favourite
 * heart, whose taps go to [callbacks].
 */
class SearchItemWrapper(
    val item: Item?,
    private val callbacks: SearchItemCallbacks?,
) : ListItem() {

    override val layoutRes: Int get() = R.layout.discover_search_result_item

    /**
     * A row with no item or no item id falls back to the base identifier.
     */
    override val identifier: Long
        get() = item?.information?.itemId?.hashCode()?.toLong() ?: super.identifier

    override fun bindView(view: View) {
        // With a null item the view is left unbound, so a recycled view keeps its old texts.
        val item = item ?: return
        val context = view.context
        view.findViewById<TextView>(R.id.itemName).text = item.displayName
        // Any count above zero goes into the stock text; zero or less shows sold out.
        view.findViewById<TextView>(R.id.itemStock).text = if (item.itemsAvailable > 0) {
            context.getString(R.string.discover_item_stock_left, item.itemsAvailable)
        } else {
            context.getString(R.string.discover_item_sold_out)
        }
        view.findViewById<TextView>(R.id.itemDistance).text = context.getString(
            R.string.discover_item_distance,
            CurrencyFormatter.formatDistance(CurrencyFormatter.convertDistance(item.distance))
        )
        val favoriteIcon = view.findViewById<FavoriteIconView>(R.id.favoriteIcon)
        favoriteIcon.updateIcon(item.favorite, false)
        favoriteIcon.setOnClickListener {
            // The item is flipped before the callback, so the heart changes at once and the view
            // model gets the item with its new state.
            item.favorite = !item.favorite
            favoriteIcon.updateIcon(item.favorite, item.favorite)
            callbacks?.onFavoriteClicked(item)
        }
    }
}
