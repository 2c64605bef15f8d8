package views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The base of the location views (com.app.tgtg.customview.DiscoverLocationView), a FrameLayout
 * built with all four view constructor arguments; the view injects itself as it is constructed.
 */
abstract class BaseLocationView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    defStyleRes: Int,
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes)
