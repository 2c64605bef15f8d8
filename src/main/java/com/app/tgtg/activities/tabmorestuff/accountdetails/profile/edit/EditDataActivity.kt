package com.app.tgtg.activities.tabmorestuff.accountdetails.profile.edit

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import base.BaseActivity
import com.app.tgtg.R
import databinding.ToolbarBinding
import util.navigateBack
import util.setStatusBarColor

/**
 * The screen for editing the user's name ("DATA" says which form); its view model keeps the name
 * as it was on opening.
 */
class EditDataActivity : BaseActivity() {

    val viewModel: EditDataViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.account_toolbar_screen)
        setStatusBarColor(window, this, R.color.neutral_10)
        val toolbar = ToolbarBinding.bind(findViewById(R.id.toolbar))
        toolbar.title.setText(R.string.edit_data_title)
        toolbar.ibAction.visibility = View.GONE
        toolbar.backButton.setOnClickListener { navigateBack() }
    }
}
