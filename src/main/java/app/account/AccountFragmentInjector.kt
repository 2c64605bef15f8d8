package app.account

/**
 * The fragment component's injector for [AccountFragment].
 */
interface AccountFragmentInjector {
    fun injectAccountFragment(v: AccountFragment)
}
