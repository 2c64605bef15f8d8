package com.app.tgtg.activities.storesignup

import androidx.lifecycle.ViewModel
import app.repository.AppRepository
import app.repository.UserRepository

/** The store sign-up screen's view model, over the app and user repositories. */
class StoreSignupViewModel(
    val appRepository: AppRepository,
    val userRepository: UserRepository,
) : ViewModel()
