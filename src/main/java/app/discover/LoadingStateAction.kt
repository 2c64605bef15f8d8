package app.discover

import app.widget.LoadingIndicator

class LoadingStateAction(val fragment: SearchFragment) : Function1<Boolean, Unit> {

    override fun invoke(it: Boolean) {

        when {
            // The indicator is shown only while loading, visible and scrollState equals 1; a null
            // scrollListener or any other case hides it.
            it && fragment.isVisible -> {
                val showLoading = fragment.scrollListener?.scrollState == 1

                if (showLoading) {
                    (fragment.loadingIndicator.value as LoadingIndicator).showAt(fragment.binding!!.loadingAnchor)
                } else {
                    (fragment.loadingIndicator.value as LoadingIndicator).hide()
                }
            }
            else -> (fragment.loadingIndicator.value as LoadingIndicator).hide()
        }
    }

}
