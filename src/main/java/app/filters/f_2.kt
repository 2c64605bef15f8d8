package app.filters

import com.app.tgtg.activities.main.fragments.browse.ui.filter.FilterListView

/**
 * The view component's injector for [FilterListView].
 */
interface f_2 {
    fun injectFilterListView(v: FilterListView)
}
