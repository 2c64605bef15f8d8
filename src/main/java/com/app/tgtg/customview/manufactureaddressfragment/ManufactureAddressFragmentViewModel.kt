package com.app.tgtg.customview.manufactureaddressfragment

import androidx.lifecycle.ViewModel
import app.analytics.EventTrackingManager
import app.repository.UserRepository

/** The view model of the manufacturer delivery address form: the user and the event tracking. */
class ManufactureAddressFragmentViewModel(
    val userRepository: UserRepository,
    val eventTrackingManager: EventTrackingManager,
) : ViewModel()
