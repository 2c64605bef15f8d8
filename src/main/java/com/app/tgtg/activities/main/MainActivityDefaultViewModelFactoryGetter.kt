/*
 * Returns the activity's default ViewModel factory each time it is invoked, so a caller can hold
 * it as a plain no-argument function.
 */
package com.app.tgtg.activities.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class MainActivityDefaultViewModelFactoryGetter(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
