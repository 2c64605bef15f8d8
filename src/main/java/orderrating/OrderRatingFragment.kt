package orderrating

import android.view.View
import androidx.fragment.app.Fragment

/**
 * An order's rating page; after a low rating ActionConsumer type 3 fades in its helper text, title, the
 * [fadingViews] and the negative button.
 */
abstract class OrderRatingFragment : Fragment() {

    /** Views faded in together after a low rating. */
    val fadingViews = ArrayList<View>()

    fun findCachedView(id: Int): View? = view?.findViewById(id)
}
