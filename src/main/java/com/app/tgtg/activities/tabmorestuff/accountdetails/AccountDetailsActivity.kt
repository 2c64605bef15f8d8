/*
 * Sets up a toolbar-only account screen on the shared layout: the title is set, the action button
 * hidden, and the back arrow given JalriLinClickListener with number 5 and this activity.
 */
package com.app.tgtg.activities.tabmorestuff.accountdetails

import android.os.Bundle
import android.view.View
import app.jalrilin.JalriLinClickListener
import base.BaseActivity
import com.app.tgtg.R
import databinding.ToolbarBinding
import util.setStatusBarColor

/**
 * The account details screen: a titled screen the user leaves with back (JalriLinClickListener 5).
 */
class AccountDetailsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.account_toolbar_screen)
        setStatusBarColor(window, this, R.color.neutral_10)
        // Binds the toolbar already inside the layout rather than inflating a new one.
        val toolbar = ToolbarBinding.bind(findViewById(R.id.toolbar))
        toolbar.tvToolbarTitle.setText(R.string.account_details_title)
        toolbar.ibAction.visibility = View.GONE
        toolbar.ivToolbarBack.setOnClickListener(JalriLinClickListener(5, this))
    }
}
