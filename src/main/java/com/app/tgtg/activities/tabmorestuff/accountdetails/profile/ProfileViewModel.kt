package com.app.tgtg.activities.tabmorestuff.accountdetails.profile

import androidx.lifecycle.ViewModel
import app.repository.UserRepository
import db.CountryInfo

/**
 * The profile screen's view model: the session and the user repository.
 */
class ProfileViewModel(
    val userSession: CountryInfo,
    val userRepository: UserRepository
) : ViewModel()
