package app.manufacturer

/**
 * The fragment component's injector for [FragmentManufacturer].
 */
interface o_2 {
    fun injectFragmentManufacturer(v: FragmentManufacturer)
}
