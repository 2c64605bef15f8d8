package loading

import app.dialogs2.LoadingPopupWindow

/**
 * A screen with a loading popup, which k_2 type 5 hides.
 */
interface LoadingHost {
    val loadingPopup: LoadingPopupWindow?
}
