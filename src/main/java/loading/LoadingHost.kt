package loading

import app.dialogs2.LoadingPopupWindow

/**
 * A screen with a loading popup, which ActionRunnable type 5 hides.
 */
interface LoadingHost {
    val loadingPopup: LoadingPopupWindow?
}
