package bindings

import android.widget.ImageButton
import android.widget.TextView

/**
 * The views of the toolbar with an action button (toolbar_with_action), built by hand by the
 * screen that looks them up.
 */
class ActionToolbarBinding(
    @JvmField val ibAction: ImageButton,
    @JvmField val ivToolbarBack: ImageButton,
    @JvmField val tvToolbarTitle: TextView
)
