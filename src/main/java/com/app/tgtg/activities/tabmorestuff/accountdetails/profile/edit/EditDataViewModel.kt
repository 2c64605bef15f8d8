package com.app.tgtg.activities.tabmorestuff.accountdetails.profile.edit

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.analytics.EventTrackingManager
import app.repository.AppRepository
import app.repository.UserRepository
import db.SettingsCache

/**
 * The edit-name screen's view model: the user's name as it was when the screen opened, split into
 * first name (its first word) and last name (the rest), for telling whether it was changed.
 */
class EditDataViewModel(
    val savedStateHandle: SavedStateHandle,
    val userRepository: UserRepository,
    val eventTrackingManager: EventTrackingManager,
    val appRepository: AppRepository,
    val settingsCache: SettingsCache
) : ViewModel() {

    private val initialName: String = userRepository.getUser().name.trim()

    val initialFirstName: String = initialName.substringBefore(' ')

    val initialLastName: String = initialName.substringAfter(' ', "").trim()
}
