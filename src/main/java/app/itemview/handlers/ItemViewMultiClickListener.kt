package app.itemview.handlers

import android.content.Intent
import android.net.Uri
import android.view.KeyEvent
import android.view.View
import com.app.tgtg.activities.itemview.ItemViewActivity
import com.app.tgtg.model.remote.item.response.Item
import app.cards.ItemCardView

/** A multi-use click listener */
class ItemViewMultiClickListener(private val target: KeyEvent.Callback, private val arg: Any, private val action: Int) : View.OnClickListener {
	override fun onClick(v: View) {
		// Each action fixes the runtime types: 0 needs an activity and an Item; 1 needs a card
		// view and a list whose first entry is an Item. Other actions do nothing.
		when (action) {
			0 -> (target as ItemViewActivity).startActivity(Intent(Intent.ACTION_VIEW).setData(Uri.parse((arg as Item).information.coverPicture.currentUrl)))
			1 -> (target as ItemCardView).listener?.onItemClick((arg as List<*>)[0] as Item)
		}
	}
}
