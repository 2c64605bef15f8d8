package app.overview

/**
 * The fragment component's injector for [OverviewFragment].
 */
interface OverviewFragmentInjector {
    fun injectOverviewFragment(v: OverviewFragment)
}
