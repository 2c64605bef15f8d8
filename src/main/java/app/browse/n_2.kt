package app.browse

/**
 * The view component's injector for [BrowseItemView].
 */
interface n_2 {
    fun injectBrowseItemView(v: BrowseItemView)
}
