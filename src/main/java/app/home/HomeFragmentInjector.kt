package app.home

/**
 * The fragment component's injector for [HomeFragment].
 */
interface HomeFragmentInjector {
    fun injectHomeFragment(v: HomeFragment)
}
