package orderrating

import android.view.View
import androidx.fragment.app.Fragment

/**
 * An order's header page whose reveal view ActionRunnable type 7 fades in.
 */
abstract class OrderHeaderFragment : Fragment() {

    /** The views the header's actions use. */
    class Binding(val root: View, val revealView: View)

    lateinit var binding: Binding
}
