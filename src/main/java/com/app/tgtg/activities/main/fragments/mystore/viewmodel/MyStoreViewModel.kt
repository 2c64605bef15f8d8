package com.app.tgtg.activities.main.fragments.mystore.viewmodel

import androidx.lifecycle.ViewModel
import app.analytics.EventTrackingManager

/** The store web portal's view model: the tracker its screen reports to. */
class MyStoreViewModel(val analyticsManager: EventTrackingManager) : ViewModel()
