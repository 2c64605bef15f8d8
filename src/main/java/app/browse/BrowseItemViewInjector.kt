package app.browse

/**
 * The view component's injector for [BrowseItemView].
 */
interface BrowseItemViewInjector {
    fun injectBrowseItemView(v: BrowseItemView)
}
