package app.filters

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.di.Injection
import app.util.ExperimentManager

/** One option of the filters; the DI gives it the experiment manager. */
class FilterOptionView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    lateinit var experimentManager: ExperimentManager

    init {
        Injection.injectView(this)
    }
}
