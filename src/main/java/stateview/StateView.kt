package stateview

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import state.ViewState

/**
 * A view that keeps the state it shows; DeferredAction type 13 puts it back to the initial state.
 */
open class StateView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    var state: ViewState = ViewState.Initial
        private set

    companion object {
        @JvmStatic
        fun setState(view: StateView, state: ViewState) {
            view.state = state
        }
    }
}
