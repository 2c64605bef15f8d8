package app.storecard

/**
 * The view component's injector for [StoreCardView].
 */
interface StoreCardViewInjector {
    fun injectStoreCardView(v: StoreCardView)
}
