package viewmodel

import androidx.lifecycle.SavedStateHandle
import lifecycle.ViewModelEntryPoints

/** Builds a view-model component for one view model, around that view model's saved state. */
interface ComponentFactory {
    fun create(savedStateHandle: SavedStateHandle): ViewModelEntryPoints.ViewModelMap
}
