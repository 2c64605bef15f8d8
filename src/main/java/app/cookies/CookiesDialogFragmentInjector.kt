package app.cookies

import cookies.CookiesDialogFragment

/**
 * The fragment component's injector for [CookiesDialogFragment].
 */
interface CookiesDialogFragmentInjector {
    fun injectCookiesDialogFragment(v: CookiesDialogFragment)
}
