package app.browse

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.di.Injection
import app.util.ExperimentManager

/** An item of the browse list; the DI gives it the experiment manager. */
class BrowseItemView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    lateinit var experimentManager: ExperimentManager

    init {
        Injection.injectView(this)
    }
}
