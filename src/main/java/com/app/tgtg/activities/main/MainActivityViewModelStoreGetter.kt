/*
 * Gives the activity's ViewModelStore on each invocation, for code that wants a no-argument store
 * supplier.
 */
package com.app.tgtg.activities.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class MainActivityViewModelStoreGetter(private val activity: ComponentActivity) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
