package app.dialogs

import com.app.tgtg.customview.DiscoverLocationView

/**
 * The view component's injector for [DiscoverLocationView].
 */
interface DiscoverLocationViewInjector {
    fun injectDiscoverLocationView(v: DiscoverLocationView)
}
