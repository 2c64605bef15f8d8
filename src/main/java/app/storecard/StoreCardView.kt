package app.storecard

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.di.Injection
import app.util.ImpressionHelper

/** A store's card; the DI gives it the impression helper. */
class StoreCardView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    lateinit var impressionHelper: ImpressionHelper

    init {
        Injection.injectView(this)
    }
}
