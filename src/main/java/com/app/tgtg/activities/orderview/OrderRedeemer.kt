/*
 * Shows a collect control in one of two forms, chosen once during construction. With accessibility
 * enabled, it shows a collect button wired to RedeemClickHandler. Otherwise it shows an
 * OrderSwiper slider wired to SlideSeekBarListener. The other container is hidden in each case.
 * Both handlers receive this view. Child views are found through findCachedView, and setProgress
 * moves the slider.
 */
package com.app.tgtg.activities.orderview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.app.tgtg.R
import extensions.setOnSafeClickListener
import app.orderview.support.RedeemClickHandler
import app.orderview.support.SlideSeekBarListener
import util.isAccessibilityEnabled

class OrderRedeemer(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0) {

    interface RedeemListener {
        fun onRedeem()
    }

    var redeemListener: RedeemListener? = null

    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    init {
        View.inflate(context, R.layout.order_redeemer_view, this)

        // Checked only here, so a change to accessibility settings is not picked up until the view
        // is created again.
        if (isAccessibilityEnabled(getContext())) {
            (findCachedView(R.id.slideContainer) as ConstraintLayout).visibility = View.GONE
            (findCachedView(R.id.accessibilityContainer) as ConstraintLayout).visibility = View.VISIBLE

            val collectButton = findCachedView(R.id.btnCollect) as Button

            setOnSafeClickListener(collectButton, RedeemClickHandler(this))
        } else {
            (findCachedView(R.id.accessibilityContainer) as ConstraintLayout).visibility = View.GONE
            (findCachedView(R.id.slideContainer) as ConstraintLayout).visibility = View.VISIBLE

            with(findCachedView(R.id.slideCollect) as OrderSwiper) {
                setOnSeekBarChangeListener(SlideSeekBarListener(this@OrderRedeemer))
            }
        }
    }

    /**
     * A null lookup is returned but not cached, so a missing id is searched again on later calls.
     */
    fun findCachedView(@IdRes id: Int): View? {
        val cachedValue = viewCache[id]
        return if (cachedValue != null) {
            cachedValue
        } else {
            val callView = findViewById<View>(id)
            if (callView != null) {
                viewCache[id] = callView
            }
            callView
        }
    }

    fun setProgress(progress: Int) {
        (findCachedView(R.id.slideCollect) as OrderSwiper).setProgress(progress)
    }
}
