/*
 * Click handler that empties the search field and hides its clear button; GONE also removes the
 * button's space from the layout.
 */
package app.dialogs

import android.view.View
import com.app.tgtg.customview.SearchAndFilterView
import databinding.SearchBinding

class ClearSearchAction(
    private val view: SearchAndFilterView,
    private val binding: SearchBinding
) : (View) -> Unit {
    override fun invoke(v: View) {
        binding.searchText.setText("")
        binding.clearButton.visibility = View.GONE
    }
}
