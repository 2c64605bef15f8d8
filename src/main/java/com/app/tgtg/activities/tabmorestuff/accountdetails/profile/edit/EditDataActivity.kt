package com.app.tgtg.activities.tabmorestuff.accountdetails.profile.edit

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.lifecycleScope
import app.ui.order.UiActionCallback
import base.BaseActivity
import com.app.tgtg.R
import databinding.EditDataBinding
import kotlinx.coroutines.launch
import util.navigateBack
import util.setStatusBarColor

/**
 * The screen for editing the user's name ("DATA" says which form); its view model keeps the name
 * as it was on opening. The toolbar's action saves the name and closes the screen.
 */
class EditDataActivity : BaseActivity() {

    val viewModel: EditDataViewModel by viewModels()

    lateinit var binding: EditDataBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = EditDataBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)
        setStatusBarColor(window, this, R.color.neutral_10)
        with(binding.toolBar) {
            tvToolbarTitle.setText(R.string.edit_data_title)
            ibAction.visibility = View.GONE
            ibAction.setImageResource(R.drawable.account_icon_save)
            ibAction.contentDescription = getString(R.string.edit_data_save)
            ibAction.setOnClickListener { save() }
            ivToolbarBack.setOnClickListener { navigateBack() }
        }
        binding.firstname.setText(viewModel.initialFirstName)
        binding.lastname.setText(viewModel.initialLastName)
        // The rule of UiActionCallback's last kind: hides the error, shows the action once the name was changed.
        val onChange = UiActionCallback(binding, EDIT_NAME, this)
        binding.firstname.doAfterTextChanged { onChange.accept(it) }
        binding.lastname.doAfterTextChanged { onChange.accept(it) }
    }

    private fun save() {
        val name = "${binding.firstname.text.toString().trim()} ${binding.lastname.text.toString().trim()}".trim()
        lifecycleScope.launch {
            try {
                viewModel.userRepository.setName(name)
                finish()
            } catch (e: Exception) {
                binding.errorView.visibility = View.VISIBLE
            }
        }
    }

    companion object {
        /** UiActionCallback's kind for the name editor. */
        private const val EDIT_NAME = 4
    }
}
