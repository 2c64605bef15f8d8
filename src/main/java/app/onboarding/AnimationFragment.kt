/*
 * Builds its view in code: a LottieAnimationView filling a FrameLayout, with the asset named by
 * the argument that newInstance stores. binding exists only between onCreateView and
 * onDestroyView, so later uses read it null-safely.
 */
package app.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.DispatchRunnable
import androidx.fragment.app.Fragment
import com.airbnb.lottie.LottieAnimationView

/**
 * Shows one Lottie animation, the asset named by its "animation" argument, and plays it once the
 * page is shown (DispatchRunnable type 8).
 */
class AnimationFragment : Fragment() {

    /** The fragment's views. */
    class Binding(val root: FrameLayout, val animationView: LottieAnimationView)

    var binding: Binding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val animationView = LottieAnimationView(inflater.context)
        // With no argument, no animation is set and the view stays empty.
        arguments?.getString(ARG_ANIMATION)?.let { animationView.setAnimation(it) }
        val root = FrameLayout(inflater.context)
        root.addView(animationView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        binding = Binding(root, animationView)
        return root
    }

    override fun onResume() {
        super.onResume()
        // The runnable is queued on the UI thread, not run here. If binding is null, nothing is
        // posted.
        binding?.root?.post(DispatchRunnable(8, this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment keeps no views once they are destroyed.
        binding = null
    }

    companion object {
        private const val ARG_ANIMATION = "animation"

        @JvmStatic
        fun newInstance(assetName: String): AnimationFragment = AnimationFragment().apply {
            // Kept in arguments, so the asset name survives when the fragment is recreated.
            arguments = Bundle().apply { putString(ARG_ANIMATION, assetName) }
        }
    }
}
