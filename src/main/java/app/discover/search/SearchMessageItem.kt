package app.discover.search

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.adapter.ListItem
import com.app.tgtg.R

/**
 * A row of the search list that shows a message instead of an item: a title, an optional
 * description and an optional icon before them.
 */
abstract class SearchMessageItem(
    private val title: String,
    private val description: String? = null,
    private val iconRes: Int? = null,
) : ListItem() {

    override val layoutRes: Int get() = R.layout.discover_search_message_item

    override fun bindView(view: View) {
        view.findViewById<TextView>(R.id.title).text = title
        view.findViewById<TextView>(R.id.description).apply {
            text = description
            visibility = if (description == null) View.GONE else View.VISIBLE
        }
        view.findViewById<ImageView>(R.id.icon).apply {
            if (iconRes == null) {
                visibility = View.GONE
            } else {
                setImageResource(iconRes)
                visibility = View.VISIBLE
            }
        }
    }
}
