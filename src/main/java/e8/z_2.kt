package e8

import com.app.tgtg.activities.login.LoginActivity

/**
 * The activity component's injector for [LoginActivity].
 */
interface z_2 {
    fun injectLoginActivity(v: LoginActivity)
}
