package userdata

import db.CountryInfo
import db.UserDataManager
import modules.CoreModule

/** Provides the signed-in user's data, read from the session. */
object UserDataProvider {
    @JvmStatic
    fun create(module: CoreModule): UserDataManager = UserDataManager(CountryInfo.instance)
}
