/*
 * Click callback that dismisses the rating dialog, whichever view was clicked.
 */
package app.dialogs

import android.view.View

class DismissClickHandler(val fragment: OrderRatingDialog) : (View) -> Unit {
    override fun invoke(it: View) {
        fragment.dismiss()
    }
}
