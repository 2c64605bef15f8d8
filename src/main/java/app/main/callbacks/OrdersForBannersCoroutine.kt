package app.main.callbacks

import data.Resource

/**
 * Takes the order repository's snapshot (active orders, changed orders) once it is complete and
 * posts it to ordersState, where OrderChangesHandler turns it into popups and banners.
 */
suspend fun ordersForBannersCoroutine(mainViewModel: com.app.tgtg.activities.main.MainActivityViewModel) {
    val snapshot = mainViewModel.orderRepository.getOrdersSnapshot()
    mainViewModel.ordersState.postValue(Resource(snapshot))
}
