package app.discover

/**
 * The fragment component's injector for [DiscoverFragment].
 */
interface c1_2 {
    fun injectDiscoverFragment(v: DiscoverFragment)
}
