package app.discover

/**
 * The fragment component's injector for [DiscoverFragment].
 */
interface DiscoverFragmentInjector {
    fun injectDiscoverFragment(v: DiscoverFragment)
}
