package app.ui.order

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

/**
 * A section with a header over a container; DeferredTask kind 8 shrinks the container by the
 * header's height (plus 8 dp) in an animation.
 */
open class ExpandableSection(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /** The section's header and the container under it. */
    class Binding(val header: View, val container: LinearLayout)

    lateinit var binding: Binding
}
