package app.rows

/**
 * The fragment component's injector for [FragmentRowsRealestate].
 */
interface FragmentRowsRealestateInjector {
    fun injectFragmentRowsRealestate(v: FragmentRowsRealestate)
}
