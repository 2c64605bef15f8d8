package orderrating

import android.view.View
import android.widget.Button

/**
 * The rating page's negative button: a tap selects it, a second tap deselects it.
 */
class RatingButtonListener(private val button: Button) : View.OnClickListener {
    override fun onClick(v: View?) {
        button.isSelected = !button.isSelected
    }
}
