package orderscreen

/**
 * Holds what runs once an order has been selected (DispatchRunnable type 15 runs it when set).
 */
class OrderSelectAction(var callback: Runnable? = null)
