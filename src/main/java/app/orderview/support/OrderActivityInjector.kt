package app.orderview.support

import com.app.tgtg.activities.orderview.OrderActivity

/**
 * The activity component's injector for [OrderActivity].
 */
interface OrderActivityInjector {
    fun injectOrderActivity(v: OrderActivity)
}
