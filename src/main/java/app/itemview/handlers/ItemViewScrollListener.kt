package app.itemview.handlers

import android.view.ViewTreeObserver
import android.widget.LinearLayout
import databinding.ItemViewBinding
import androidx.core.view.updatePadding

/** Once the layout is done, gives the scroll view a bottom spacing of the content view's height */
class ItemViewScrollListener(private val layout: LinearLayout, private val binding: ItemViewBinding) : ViewTreeObserver.OnGlobalLayoutListener {
	override fun onGlobalLayout() {
		// Removed before padding so it runs once; contentView has its real height only after
		// layout.
		layout.viewTreeObserver.removeOnGlobalLayoutListener(this)
		binding.itemViewScrollView.updatePadding(bottom = binding.contentView.height)
	}
}
