/*
 * Inflates a store badge layout and fills in its icon, label and category title from a StoreBadge,
 * looking up views through an id cache.
 */
package app.dialogs

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.model.StoreBadge
import com.app.tgtg.R
import java.text.NumberFormat

class StoreBadgeView(context: Context, storeBadge: StoreBadge) : LinearLayout(context) {

    private val viewCache: MutableMap<Int, View> = LinkedHashMap()

    init {
        inflate(context, R.layout.store_badge_layout, this)
        (findCachedViewById(R.id.imBadgeIcon) as ImageView).setImageResource(storeBadge.icon())
        (findCachedViewById(R.id.tvBadgeLabel) as TextView).setText(storeBadge.label(context))
        val categoryTitle = (findCachedViewById(R.id.tvCategoryTitle) as TextView)
        val badgeText: String = getResources().getString(storeBadge.title)
        val badgeValue: String = NumberFormat.getInstance().format(storeBadge.value)
        // The title resource is a format string that takes the value formatted for the locale plus
        // a plus sign; for example, 1500 in an English locale gives "1,500+".
        categoryTitle.setText(String.format(badgeText, StringBuilder(badgeValue).append('+').toString()))
    }

    /**
     * Only views that are found get cached; an id with no view is looked up again on every call.
     */
    fun findCachedViewById(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }
}
