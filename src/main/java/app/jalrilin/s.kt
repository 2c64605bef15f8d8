package app.jalrilin

/**
 * The fragment component's injector for [FragmentJalriLin].
 */
interface s {
    fun injectJalriLinFragment(v: FragmentJalriLin)
}
