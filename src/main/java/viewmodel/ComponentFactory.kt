package viewmodel

import androidx.lifecycle.SavedStateHandle
import lifecycle.c_2

/** Builds a view-model component for one view model, around that view model's saved state. */
interface ComponentFactory {
    fun create(savedStateHandle: SavedStateHandle): c_2.b_2
}
