package app.binding

import app.ui.anim.BindingHolder

/**
 * The fragment component's injector for [BindingHolder].
 */
interface h_2 {
    fun injectBindingHolder(v: BindingHolder)
}
