package com.app.tgtg.model.remote.user.response

import com.app.tgtg.model.remote.AppSettings
import com.app.tgtg.model.remote.UserData
import com.app.tgtg.model.remote.UserSettings
import kotlinx.serialization.Serializable

/**
 * Reply of getStartup: the app settings, user settings and user; a missing part is null.
 */
@Serializable
data class StartupResponse(
    val appSettings: AppSettings? = null,
    val userSettings: UserSettings? = null,
    val user: UserData? = null
)
