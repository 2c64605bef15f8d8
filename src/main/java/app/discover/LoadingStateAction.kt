package app.discover

class LoadingStateAction(val fragment: SearchFragment) : (Boolean) -> Unit {

    override fun invoke(it: Boolean) {

        when {
            // The indicator is shown only while loading, visible and scrollState equals 1; a null
            // scrollListener or any other case hides it.
            it && fragment.isVisible -> {
                val showLoading = fragment.scrollListener?.scrollState == 1

                if (showLoading) {
                    fragment.loadingPopup.showAt(fragment.binding!!.loadingAnchor)
                } else {
                    fragment.loadingPopup.hide()
                }
            }
            else -> fragment.loadingPopup.hide()
        }
    }

}
