package com.app.tgtg.activities.charity

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import charity.CharityDocumentsStore

/** The charity documents screen's view model: its saved state and the documents' store. */
class CharityDocumentsViewModel(
    val savedStateHandle: SavedStateHandle,
    val documentsStore: CharityDocumentsStore,
) : ViewModel()
