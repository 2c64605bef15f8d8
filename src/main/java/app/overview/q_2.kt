package app.overview

/**
 * The fragment component's injector for [OverviewFragment].
 */
interface q_2 {
    fun injectOverviewFragment(v: OverviewFragment)
}
