package app.di

import com.app.tgtg.activities.login.LoginActivity

/**
 * The activity component's injector for [LoginActivity].
 */
interface LoginActivityInjector {
    fun injectLoginActivity(v: LoginActivity)
}
