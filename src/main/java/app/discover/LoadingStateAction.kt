package app.discover

import androidx.recyclerview.widget.RecyclerView
class LoadingStateAction(val fragment: SearchFragment) : (Boolean) -> Unit {

    override fun invoke(it: Boolean) {

        when {
            // The indicator is shown only while loading, visible and the list is dragged; a null
            // scrollListener or any other case hides it.
            it && fragment.isVisible -> {
                val showLoading = fragment.scrollListener?.scrollState == RecyclerView.SCROLL_STATE_DRAGGING

                if (showLoading) {
                    fragment.loadingPopup.showAt(fragment.binding!!.mainPanel)
                } else {
                    fragment.loadingPopup.hide()
                }
            }
            else -> fragment.loadingPopup.hide()
        }
    }

}
