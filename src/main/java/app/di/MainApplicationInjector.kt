package app.di

import com.app.tgtg.MainApplication

/** The app component's injector for the application. */
interface MainApplicationInjector {
    fun injectMainApplication(application: MainApplication)
}
