package app.cookies

import cookies.CookiesDialogFragment

/**
 * The fragment component's injector for [CookiesDialogFragment].
 */
interface f_2 {
    fun injectCookiesDialogFragment(v: CookiesDialogFragment)
}
