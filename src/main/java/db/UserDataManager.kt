package db

import com.app.tgtg.model.remote.UserData
import com.app.tgtg.model.remote.UserSettings

/** The signed-in user's data and settings as the session ([CountryInfo]) holds them. */
class UserDataManager(private val session: CountryInfo = CountryInfo.instance) {

    fun getUserData(): UserData = session.currentUser()

    fun getUserSettings(): UserSettings = session.userSettings()

    /** True while the app shows a panic message (the user settings carry one). */
    fun isPanicActive(): Boolean = !getUserSettings().panicMessage.isNullOrEmpty()

    /** True when the user has an email address that the server reports as not verified. */
    fun isEmailUnverified(): Boolean {
        val user = getUserData()
        return !user.email.isNullOrEmpty() && user.emailVerified == false
    }
}
