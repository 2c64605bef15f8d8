package com.app.tgtg.activities.tabmorestuff.invitefriends

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.analytics.EventTrackingManager
import app.repository.UserRepository

/**
 * The invite-friends screen's view model.
 */
class InviteFriendsViewModel(
    val savedStateHandle: SavedStateHandle,
    val userRepository: UserRepository,
    val eventTrackingManager: EventTrackingManager
) : ViewModel()
