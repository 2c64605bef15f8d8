package views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.di.AppComponent
import app.di.ViewInjector
import app.util.ExperimentManager
import com.app.tgtg.customview.DiscoverLocationView
import component.ComponentOwner

/**
 * The base of [DiscoverLocationView] that injects it as it is constructed (before the view's own
 * initialisation reads what was injected): through the app component's view injector, or with
 * the same values when the application has no component.
 */
abstract class BaseLocationView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    defStyleRes: Int,
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    init {
        val view = this as DiscoverLocationView
        val component = (context.applicationContext as? ComponentOwner)?.generatedComponent() as? AppComponent
        if (component != null) {
            ViewInjector(component).injectDiscoverLocationView(view)
        } else {
            view.experimentManager = ExperimentManager()
        }
    }
}
