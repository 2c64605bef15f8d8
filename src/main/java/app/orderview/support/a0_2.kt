package app.orderview.support

import com.app.tgtg.activities.orderview.OrderActivity

/**
 * The activity component's injector for [OrderActivity].
 */
interface a0_2 {
    fun injectOrderActivity(v: OrderActivity)
}
