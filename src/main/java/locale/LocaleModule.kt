package locale

import db.LocaleSettings
import modules.CoreModule

/** Provides the device's locale settings. */
object LocaleModule {
    @JvmStatic
    fun provideLocaleSettings(module: CoreModule): LocaleSettings = LocaleSettings()
}
