package app.discover

/**
 * The fragment component's injector for [SearchFragment].
 */
interface n0_2 {
    fun injectSearchFragment(v: SearchFragment)
}
