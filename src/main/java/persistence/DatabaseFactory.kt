package persistence

import db.CountryInfo
import modules.CoreModule

/** Provides the session (tokens, user and country) that the app keeps on the device. */
object DatabaseFactory {
    @JvmStatic
    fun provide(module: CoreModule): CountryInfo = CountryInfo.instance
}
