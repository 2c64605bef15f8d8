package orderscreen

import android.view.View

/**
 * Hides the name error of the "who is collecting" popup as soon as the name is edited.
 */
class NameTextAction(private val errorView: View) : (String) -> Unit {

    override fun invoke(text: String) {
        errorView.visibility = View.GONE
    }
}
