package app.filters

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.activityViewModels
import com.app.tgtg.R
import com.app.tgtg.activities.filter.FilterSelectorButtonView
import com.app.tgtg.activities.filter.FiltersViewModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import model.Filters

/**
 * The filters sheet: hide sold-out items and choose item categories. "Apply" makes the choice the
 * user's filters (saved, and the feed and search load with them); "clear" drops them, keeping the
 * search text. The "source" argument names the screen it was opened from.
 */
class FiltersBottomSheet : BottomSheetDialogFragment() {

    private val viewModel: FiltersViewModel by activityViewModels()

    private var hideSoldOut = false
    private val categories = linkedSetOf<String>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.filters_bottom_sheet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val current = viewModel.filtersRepository.storedFilters
        hideSoldOut = current.hideSoldOut
        categories.addAll(current.categories)

        view.findViewById<SwitchCompat>(R.id.hideSoldOutSwitch).apply {
            isChecked = hideSoldOut
            setOnCheckedChangeListener { _, checked -> hideSoldOut = checked }
        }
        for ((id, category) in CATEGORY_BUTTONS) {
            val button = view.findViewById<FilterSelectorButtonView>(id)
            button.updateColors(category in categories)
            button.setOnClickListener {
                if (!categories.remove(category)) categories.add(category)
                button.updateColors(category in categories)
            }
        }
        view.findViewById<Button>(R.id.clearButton).setOnClickListener {
            viewModel.restoreFilters()
            dismiss()
        }
        view.findViewById<Button>(R.id.applyButton).setOnClickListener {
            viewModel.applyFilters(
                current.copy(hideSoldOut = hideSoldOut, categories = categories.toList())
            )
            dismiss()
        }
    }

    companion object {
        /** Each category button with the item category (ItemInformation.itemCategory) it stands for. */
        private val CATEGORY_BUTTONS = listOf(
            R.id.categoryMeals to "MEAL",
            R.id.categoryBakedGoods to "BAKED_GOODS",
            R.id.categoryGroceries to "GROCERIES",
            R.id.categoryOther to "OTHER",
        )
    }
}
