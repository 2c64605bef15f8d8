package app.filters

/**
 * The view component's injector for [FilterOptionView].
 */
interface FilterOptionViewInjector {
    fun injectFilterOptionView(v: FilterOptionView)
}
