package com.app.tgtg.activities.tabmorestuff.contactus.autorefund

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import base.BaseActivity
import com.app.tgtg.R
import com.app.tgtg.model.remote.support.RefundType
import databinding.ToolbarBinding
import util.navigateBack
import util.setStatusBarColor

/**
 * The auto-refund screen: keeps the refund type picked and the step reached in its view model.
 */
class AutoRefundActivity : BaseActivity() {

    val viewModel: AutoRefundViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.account_toolbar_screen)
        setStatusBarColor(window, this, R.color.neutral_10)
        val toolbar = ToolbarBinding.bind(findViewById(R.id.toolbar))
        toolbar.tvToolbarTitle.setText(R.string.auto_refund_title)
        toolbar.ibAction.visibility = View.GONE
        toolbar.ivToolbarBack.setOnClickListener { navigateBack() }
    }

    /** The user picked how to be refunded. */
    fun selectRefundType(type: RefundType) {
        viewModel.refundType = type
    }

    companion object {
        /** Moves [activity] to the step [state]. */
        @JvmStatic
        fun updateState(activity: AutoRefundActivity, state: Int) {
            activity.viewModel.state = state
        }
    }
}
