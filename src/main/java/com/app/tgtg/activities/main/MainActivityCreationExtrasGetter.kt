package com.app.tgtg.activities.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * Supplier for the activity's default creation extras, evaluated on each invoke, not when built.
 */
class MainActivityCreationExtrasGetter(private val activity: ComponentActivity) :
    Lambda<CreationExtras>(0), kotlin.jvm.functions.Function0<androidx.lifecycle.viewmodel.CreationExtras> {
    override fun invoke(): CreationExtras {
        return activity.defaultViewModelCreationExtras
    }
}
