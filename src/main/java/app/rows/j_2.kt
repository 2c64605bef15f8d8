package app.rows

/**
 * The fragment component's injector for [FragmentRowsRealestate].
 */
interface j_2 {
    fun injectFragmentRowsRealestate(v: FragmentRowsRealestate)
}
