package app.account

/**
 * The fragment component's injector for [AccountFragment].
 */
interface i_2 {
    fun injectAccountFragment(v: AccountFragment)
}
