/*
 * A sort sheet fragment sharing the activity's FiltersViewModel. It checks the radio button of the
 * stored sort option, then waits for a change. A new option is written to the repository and to
 * saved settings before retryAction runs, and any recognised tap closes the sheet.
 */
package app.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.fragment.app.activityViewModels
import app.settings.AppSettings
import com.app.tgtg.R
import com.app.tgtg.activities.filter.FiltersViewModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import model.SortOption

/**
 * The sort sheet of the search results: the option chosen becomes the filters' order (kept for
 * the next start, without the search text), then [retryAction] runs the search again.
 */
class SortByBottomSheet : BottomSheetDialogFragment() {

    private val viewModel: FiltersViewModel by activityViewModels()

    /** Runs after an option was chosen. */
    var retryAction: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.sort_by_bottom_sheet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val group = view.findViewById<RadioGroup>(R.id.sortOptions)
        val current = viewModel.filtersRepository.storedFilters
        // Checked before the listener is set, so this does not fire it; first throws if the stored
        // option is none of the three.
        group.check(OPTIONS.first { it.second == current.sortOption }.first)
        group.setOnCheckedChangeListener { _, checkedId ->
            val option = OPTIONS.firstOrNull { it.first == checkedId }?.second ?: return@setOnCheckedChangeListener
            // current is the filters as of view creation. For example, with DISTANCE stored, a tap
            // on pickup time gives PICKUP_TIME, which differs, so it is stored, saved and retried;
            // tapping the stored option only dismisses.
            if (option != current.sortOption) {
                val sorted = current.copy(sortOption = option)
                viewModel.filtersRepository.storedFilters = sorted
                AppSettings.saveFilter(sorted.copy(preservedValue = ""))
                retryAction?.invoke()
            }
            dismiss()
        }
    }

    companion object {
        private val OPTIONS = listOf(
            R.id.sortRelevance to SortOption.RELEVANCE,
            R.id.sortDistance to SortOption.DISTANCE,
            R.id.sortPickupTime to SortOption.PICKUP_TIME,
        )
    }
}
