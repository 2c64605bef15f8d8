package app.binding

import app.ui.anim.BindingHolder

/**
 * The fragment component's injector for [BindingHolder].
 */
interface BindingHolderInjector {
    fun injectBindingHolder(v: BindingHolder)
}
