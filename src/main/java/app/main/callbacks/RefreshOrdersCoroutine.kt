/*
 * Suspends while the order repository refreshes orders, passing true.
 */
package app.main.callbacks

suspend fun refreshOrdersCoroutine(mainViewModel: com.app.tgtg.activities.main.MainActivityViewModel) {
    mainViewModel.orderRepository.refreshOrders(true)
}
