package app.adapter

import android.view.View

/**
 * One row of a list adapter made of items: the layout it is shown with, which is also its view
 * type, an id that stays the same while the row shows the same thing, and how it fills its view.
 */
abstract class ListItem {

    /** The layout of the row; rows with the same layout share their views. */
    abstract val layoutRes: Int

    /** A stable id of the row's content; by default its position decides. */
    open val identifier: Long = View.NO_ID.toLong()

    /** Fills [view], made from [layoutRes], with this row's content. */
    abstract fun bindView(view: View)
}
