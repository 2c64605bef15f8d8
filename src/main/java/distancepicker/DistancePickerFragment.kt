package distancepicker

import android.view.View
import androidx.fragment.app.Fragment

/**
 * A distance picker whose picker box (R.id.distancePickerBox) ActionConsumer type 2 makes visible.
 */
abstract class DistancePickerFragment : Fragment() {
    fun findCachedView(id: Int): View? = view?.findViewById(id)
}
