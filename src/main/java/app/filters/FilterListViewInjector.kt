package app.filters

import com.app.tgtg.activities.main.fragments.browse.ui.filter.FilterListView

/**
 * The view component's injector for [FilterListView].
 */
interface FilterListViewInjector {
    fun injectFilterListView(v: FilterListView)
}
