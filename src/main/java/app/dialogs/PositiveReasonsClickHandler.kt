/*
 * On click, passes any positive reasons to the reasons view, then submits the rating dialog in
 * every case.
 */
package app.dialogs

import android.view.View

class PositiveReasonsClickHandler(val fragment: OrderRatingDialog) : (View) -> Unit {
    override fun invoke(it: View) {
        if (!fragment.positiveReasons().isEmpty()) {
            fragment.reasonsView.setPositiveReasons(fragment.positiveReasons())
        }
        fragment.submit()
    }
}
