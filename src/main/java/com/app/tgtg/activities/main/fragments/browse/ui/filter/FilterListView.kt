package com.app.tgtg.activities.main.fragments.browse.ui.filter

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import app.di.Injection
import app.util.ExperimentManager

/** The list of filters of the browse screen; the DI gives it the experiment manager. */
class FilterListView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    lateinit var experimentManager: ExperimentManager

    init {
        Injection.injectView(this)
    }
}
