package com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.privacyaction

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import app.jalrilin.JalriLinClickListener
import app.ui.clicklisteners.PopupClickListener
import app.ui.clicklisteners.SwitchClickListener
import base.BaseActivity
import com.app.tgtg.R
import com.app.tgtg.activities.login.LoginActivity
import databinding.PrivacyActionBinding
import db.CountryInfo
import util.setStatusBarColor

/**
 * Exports the user's data or, with "ACTION" = "DELETE_ACCOUNT", deletes the account. The button
 * asks for confirmation first (PopupClickListener 8); an export ends with its confirmation here,
 * a deleted account signs the user out to the login screen.
 */
class PrivacyActionActivity : BaseActivity() {

    lateinit var binding: PrivacyActionBinding
    val viewModel: PrivacyActionViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PrivacyActionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setStatusBarColor(window, this, R.color.neutral_10)

        val delete = viewModel.isDeleteAccount()
        viewModel.action = if (delete) "DELETE_ACCOUNT" else "EXPORT_DATA"
        binding.toolbar.tvToolbarTitle.setText(if (delete) R.string.privacy_delete_account else R.string.privacy_request_data)
        binding.toolbar.ibAction.visibility = View.GONE
        binding.tvTitle.setText(if (delete) R.string.privacy_delete_account_title else R.string.privacy_request_data_title)
        binding.tvDescription.setText(
            if (delete) R.string.privacy_delete_account_description else R.string.privacy_request_data_description
        )
        binding.btnAction.setText(if (delete) R.string.privacy_delete_account_button else R.string.privacy_request_data_button)

        binding.toolbar.ivToolbarBack.setOnClickListener(SwitchClickListener(11, this))
        binding.btnAction.setOnClickListener(PopupClickListener(8, this))
        binding.btnClose.setOnClickListener(JalriLinClickListener(6, this))

        viewModel.result.observe(this) { done -> done?.let { showResult(delete, it) } }
    }

    /** Asks the server for the user's data export. */
    fun requestData() {
        binding.btnAction.isEnabled = false
        viewModel.requestData()
    }

    /** Deletes the user's account at the server. */
    fun deleteAccount() {
        binding.btnAction.isEnabled = false
        viewModel.deleteAccount()
    }

    private fun showResult(delete: Boolean, done: Boolean) {
        binding.btnAction.isEnabled = true
        if (!done) {
            binding.tvResult.setText(R.string.generic_err_undefined_error)
            binding.tvResult.visibility = View.VISIBLE
            return
        }
        if (delete) {
            CountryInfo.instance.logout()
            startActivity(
                Intent(this, LoginActivity::class.java)
                    .putExtra("FIRST_RUN", false)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            )
            finish()
        } else {
            binding.tvResult.setText(R.string.privacy_request_data_done)
            binding.tvResult.visibility = View.VISIBLE
            binding.btnAction.visibility = View.GONE
            binding.btnClose.visibility = View.VISIBLE
        }
    }
}
