/*
 * Animation callbacks that swap the item list's visibility: kind 0 removes the list from layout
 * when the animation ends, and any other kind makes it visible but fully transparent so it can
 * fade in.
 */
package app.jalrilin

import android.animation.Animator
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.callback.ValueConsumer
import com.app.tgtg.R

class JalriLinShowConsumer(
  val fragment: FragmentJalriLin,
  val kind: Int
) : ValueConsumer<Any?> {

  override fun accept(animator: Any?) {
    when (kind) {
      0 -> {
        val animator = animator as Animator
        (fragment.findCachedViewById(R.id.itemList) as RecyclerView?)?.visibility = View.GONE
        (fragment.findCachedViewById(R.id.itemList) as RecyclerView?)?.alpha = 1.0f
        // Clears the running flag and posts the hidden state; the alpha reset above leaves the
        // list fully opaque for its next appearance.
        fragment.isPagerAnimationRunning = false
        fragment.viewModel.isListHidden.postValue(true)
      }

      else -> {
        // Unlike kind 0, these casts are non-null, so a missing list view throws here.
        val animator = animator as Animator
        (fragment.findCachedViewById(R.id.itemList) as RecyclerView).alpha = 0.0f
        (fragment.findCachedViewById(R.id.itemList) as RecyclerView).visibility = View.VISIBLE
      }
    }
  }

}
