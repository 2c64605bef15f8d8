package app.discover

/**
 * The fragment component's injector for [SearchFragment].
 */
interface SearchFragmentInjector {
    fun injectSearchFragment(v: SearchFragment)
}
