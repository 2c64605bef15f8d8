package app.jalrilin

/**
 * The fragment component's injector for [FragmentJalriLin].
 */
interface FragmentJalriLinInjector {
    fun injectJalriLinFragment(v: FragmentJalriLin)
}
