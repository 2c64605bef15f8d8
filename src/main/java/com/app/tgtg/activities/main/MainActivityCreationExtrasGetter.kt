/*
 * Hands back the activity's default ViewModel creation extras each time it is invoked, as a plain
 * no-argument function.
 */
package com.app.tgtg.activities.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class MainActivityCreationExtrasGetter(private val activity: ComponentActivity) :
    () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return activity.defaultViewModelCreationExtras
    }
}
