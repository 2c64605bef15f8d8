/*
 * While the activity is at least started, collects the view model's order-update flow. Each true
 * value dismisses all popups, begins a new popup series unless one is already running, and
 * launches the banner coroutine. False values are only logged.
 */
package app.main.callbacks

import androidx.lifecycle.viewModelScope
import androidx.lifecycle.whenStarted
import kotlinx.coroutines.launch
import timber.log.Timber

suspend fun com.app.tgtg.activities.main.MainActivity.mainObserversCoroutine() {
    whenStarted {
        mainViewModel.ordersFlow
            .collect { isUpdated ->
                Timber.tag("POPUP2")
                Timber.d("repositpry updating? $isUpdated")
                if (isUpdated) {
                    popupSeries.dismissAll(binding!!)
                    val series = popupSeries
                    Timber.d("initializeMainOnResumePopupSeries()")
                    // A new on-resume series starts unless one is already running
                    if (!series.seriesRunning) {
                        series.activatedPopups.clear()
                        series.seriesRunning = true
                    }
                    // Launched in the view model's scope rather than inside this lifecycle-bound
                    // block, so the banner work is not a child of the collection.
                    mainViewModel.viewModelScope.launch {
                        ordersForBannersCoroutine(mainViewModel)
                    }
                }
            }
    }
}
