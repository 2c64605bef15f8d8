package manufacturers

import androidx.recyclerview.widget.RecyclerView
import app.cards.ItemCardView
import app.ui.clicklisteners.SwitchClickListener

/** A row of the manufacturer list: one item card; a tap goes to [clickListener] with the row's position. */
class ManufacturerItemHolder(val card: ItemCardView) : RecyclerView.ViewHolder(card) {

    /** Told which row was tapped. */
    fun interface ItemClickListener {
        fun onItemClick(position: Int)
    }

    var clickListener: ItemClickListener? = null

    init {
        card.setOnClickListener(SwitchClickListener(5, this))
    }
}
