/*
 * Marks the given orders' new deliveries as shown through the user repository, logging any
 * exception instead of rethrowing it.
 */
package app.main.callbacks

import timber.log.Timber

suspend fun newDeliveryTooltipCoroutine(mainViewModel: com.app.tgtg.activities.main.MainActivityViewModel, successOrders: List<String>) {
    try {
        mainViewModel.userRepository.markNewDeliveriesAsShown(successOrders)
    } catch (e: Exception) {
        Timber.e("Exception: " + e.message)
    }
}
