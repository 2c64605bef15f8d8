package loading

import app.dialogs.LoadingPopupWindow

/**
 * A screen with a loading popup, which ActionRunnable type 5 hides.
 */
interface LoadingHost {
    val loadingPopup: LoadingPopupWindow?
}
