package landing

import android.view.View
import androidx.fragment.app.Fragment
import com.airbnb.lottie.LottieAnimationView

/**
 * A landing page with an animation that resumes once posted (DeferredAction type 14); [binding] is set while
 * its view exists.
 */
abstract class LandingFragment : Fragment() {

    /** The views the landing page's actions use. */
    class Binding(val root: View, val animationView: LottieAnimationView)

    var binding: Binding? = null
}
