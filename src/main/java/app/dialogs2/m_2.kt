package app.dialogs2

import com.app.tgtg.customview.DiscoverLocationView

/**
 * The view component's injector for [DiscoverLocationView].
 */
interface m_2 {
    fun injectDiscoverLocationView(v: DiscoverLocationView)
}
