package app.itemview.handlers

import com.app.tgtg.activities.itemview.ItemViewActivity

/**
 * The activity component's injector for [ItemViewActivity].
 */
interface ItemViewActivityInjector {
    fun injectItemViewActivity(v: ItemViewActivity)
}
