package com.app.tgtg.activities.tabmorestuff.contactus

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.analytics.EventTrackingManager
import app.orders.OrderRepository
import app.repository.SupportRepository
import app.repository.UserRepository

/**
 * The contact-us screen's view model: the orders, support and user repositories it asks.
 */
class ContactUsViewModel(
    val savedStateHandle: SavedStateHandle,
    val orderRepository: OrderRepository,
    val eventTrackingManager: EventTrackingManager,
    val supportRepository: SupportRepository,
    val userRepository: UserRepository
) : ViewModel() {
    /** The order the user contacts support about, as the screen's "entryData" extra gives it. */
    val order: contact.ContactUsEntry? get() = savedStateHandle["entryData"]

}
