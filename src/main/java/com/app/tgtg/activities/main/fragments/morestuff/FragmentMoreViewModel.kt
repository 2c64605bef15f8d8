package com.app.tgtg.activities.main.fragments.morestuff

import androidx.lifecycle.ViewModel
import app.analytics.EventTrackingManager
import app.repository.UserRepository
import app.util.TimeProvider

/**
 * The "me" tab's view model: the signed-in user and whether the business-mode switch is offered.
 */
class FragmentMoreViewModel(
    val userRepository: UserRepository,
    val analytics: EventTrackingManager,
    val timeProvider: TimeProvider
) : ViewModel() {

    /** The user's name, empty when unknown. */
    val userName: String
        get() = userRepository.getUser().name

    /** Business users get the business-mode switch. */
    val isBusinessUser: Boolean
        get() = userRepository.getUser().isBusiness
}
