package app.manufacturer

/**
 * The fragment component's injector for [FragmentManufacturer].
 */
interface FragmentManufacturerInjector {
    fun injectFragmentManufacturer(v: FragmentManufacturer)
}
