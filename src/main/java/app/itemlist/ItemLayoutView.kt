/*
 * An abstract LinearLayout base that gives subclasses a mutable item, which stays null until one
 * is assigned.
 */
package app.itemlist

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.app.tgtg.model.remote.item.response.Item

abstract class ItemLayoutView(context: Context, attrs: AttributeSet?) :
    LinearLayout(
        context,
        attrs
    ) {
    var item: Item? = null
}
