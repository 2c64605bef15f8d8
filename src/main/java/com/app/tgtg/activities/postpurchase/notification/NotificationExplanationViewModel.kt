/*
 * Holds a UserRepository for the notification explanation screen and defines no members.
 */
package com.app.tgtg.activities.postpurchase.notification

import androidx.lifecycle.ViewModel
import app.repository.UserRepository

class NotificationExplanationViewModel(private val userRepository: UserRepository) : ViewModel() {
}
