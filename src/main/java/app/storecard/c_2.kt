package app.storecard

/**
 * The view component's injector for [StoreCardView].
 */
interface c_2 {
    fun injectStoreCardView(v: StoreCardView)
}
