package app.browse

/**
 * The fragment component's injector for [BrowseFragment].
 */
interface g {
    fun injectBrowseFragment(v: BrowseFragment)
}
