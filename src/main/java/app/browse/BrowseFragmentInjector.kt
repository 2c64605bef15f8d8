package app.browse

/**
 * The fragment component's injector for [BrowseFragment].
 */
interface BrowseFragmentInjector {
    fun injectBrowseFragment(v: BrowseFragment)
}
