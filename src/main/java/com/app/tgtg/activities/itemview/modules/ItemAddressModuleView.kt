/*
 * Shows an item's address block by inflating its layout into itself and keeping the generated
 * binding for callers to fill.
 */
package com.app.tgtg.activities.itemview.modules

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import app.itemlist.ItemLayoutView
import com.app.tgtg.R
import databinding.ItemViewAddressBinding

class ItemAddressModuleView(context: Context, attrs: AttributeSet?) : ItemLayoutView(context, attrs) {

    var binding: ItemViewAddressBinding

    init {
        // Inflated unattached and then added, so the binding wraps that exact view.
        val view = LayoutInflater.from(context).inflate(R.layout.item_view_address, this, false)
        addView(view)

        binding = ItemViewAddressBinding.bind(view)
    }
}
