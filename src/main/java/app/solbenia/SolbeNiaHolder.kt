package app.solbenia

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.util.Consumer
import androidx.recyclerview.widget.RecyclerView
import com.app.tgtg.R
import com.app.tgtg.model.remote.item.response.Item

/**
 * A row of the hidden-stores list: the store's item and its remove button, which hands [value]
 * to [consumer] (SwitchClickListener 9).
 */
class SolbeNiaHolder(view: View, val consumer: Consumer<Item>) : RecyclerView.ViewHolder(view) {

    val name: TextView = view.findViewById(R.id.tvStoreName)
    val btnRemove: Button = view.findViewById(R.id.btnRemove)

    /** The item this row shows; set on bind. */
    lateinit var value: Item
}
