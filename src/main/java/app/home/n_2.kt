package app.home

/**
 * The fragment component's injector for [HomeFragment].
 */
interface n_2 {
    fun injectHomeFragment(v: HomeFragment)
}
