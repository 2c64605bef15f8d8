package app.filters

/**
 * The view component's injector for [FilterOptionView].
 */
interface b_2 {
    fun injectFilterOptionView(v: FilterOptionView)
}
