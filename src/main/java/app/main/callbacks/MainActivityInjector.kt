package app.main.callbacks

import com.app.tgtg.activities.main.MainActivity

/**
 * The activity component's injector for the main screen.
 */
interface MainActivityInjector {
    fun injectMainActivity(v: MainActivity)
}
