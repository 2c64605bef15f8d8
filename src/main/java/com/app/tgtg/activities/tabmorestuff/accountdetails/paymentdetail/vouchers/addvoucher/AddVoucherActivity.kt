/*
 * Lets the user enter a voucher code, prefilled from the saved-state key "code", and sends it
 * through the repository when Continue is tapped or any keyboard action fires. The result either
 * shows an inline error or opens the voucher detail screen and finishes this one. showError and
 * the text watcher act on the same error label and field background: one sets the error styling
 * and the other resets it. Back navigation shows a signup dialog during onboarding and opens login
 * otherwise.
 */
package com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.addvoucher

import app.analytics.AnalyticsEvent
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.InputType
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.core.widget.addTextChangedListener
import androidx.lifecycle.lifecycleScope
import base.BaseActivity
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.voucherdetail.VoucherDetailActivity
import com.app.tgtg.databinding.ActivityAddVoucherBinding
import com.app.tgtg.model.remote.voucher.response.VoucherDetails
import graphics.DrawableResolver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import click.ClickListenerWrapper
import app.settings.AppSettings
import util.SignupDialogBuilder
import app.util.ViewUtils

class AddVoucherActivity : BaseActivity() {

    internal val viewModel: AddVoucherViewModel by viewModels()
    lateinit var binding: ActivityAddVoucherBinding

    /**
     * Constructed enabled and removed only in onDestroy, so system back always goes through this
     * branch instead of just finishing the activity.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (viewModel.isOnboarding) {
                val dialogBuilder = SignupDialogBuilder(this@AddVoucherActivity)
                dialogBuilder.type = SignupDialogBuilder.Type.FORCE_SHOW_DISCOVER
                dialogBuilder.isOnboardingFlow = true
                dialogBuilder.build()
            } else {
                ViewUtils.openLoginActivity(this@AddVoucherActivity, true, true)
            }
        }
    }

    /**
     * message is a string resource id; the label, visibility and error background stay until the
     * next edit triggers the text watcher, which undoes all three.
     */
    fun showError(message: Int) {
        binding.tvError.text = resources.getString(message)
        binding.tvError.visibility = View.VISIBLE
        binding.textField.background =
            DrawableResolver.getDrawable(this, R.drawable.add_voucher_text_field_error_background)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityAddVoucherBinding.inflate(layoutInflater)
        setContentView(binding.root)

        onBackPressedDispatcher.addCallback(backPressedCallback)
        // The pending deep-link voucher code has been consumed by opening this screen
        AppSettings.settings.edit().putString("deeplink_voucher_code", null).apply()
        // A missing key falls back to an empty string, which leaves Continue disabled until the
        // user types.
        val currentValue = viewModel.savedStateHandle.get<String>("code")
            ?: ""
        binding.toolbar.tvToolbarTitle.setText(R.string.voucher_add_title)
        binding.textField.setText(currentValue)
        binding.textField.inputType = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS or InputType.TYPE_CLASS_TEXT
        binding.textField.isFocusable = true
        binding.textField.isFocusableInTouchMode = true
        binding.btnContinue.isEnabled = currentValue.isNotEmpty()
        binding.btnContinue.setOnClickListener(ClickListenerWrapper {
            lifecycleScope.launch(Dispatchers.Main) {
                // runCatching turns any thrown exception, including the !! on a null voucher, into
                // a VoucherDetails whose error holds the exception message, so failures reach the
                // error branch instead of escaping the coroutine.
                val response = runCatching { viewModel.voucherRepository.addVoucher(binding.textField.text.toString()).voucher!! }
                    .getOrElse { VoucherDetails(error = it.message.orEmpty()) }
                // Any non-null error, even an empty message, shows the already-used text whatever
                // the real cause was; only a response with a null error opens the detail screen.
                if (response?.error != null) {
                    showError(R.string.voucher_error_already_used)
                } else {
                    openVoucherDetail(response)
                }
            }
        })
        binding.toolbar.root.setOnClickListener(ClickListenerWrapper {
            onBackPressedDispatcher.onBackPressed()
        })
        binding.textField.apply {
            // Every editor action, not only Done, submits the code the same way tapping Continue
            // does, and like Continue only while it is enabled.
            setOnEditorActionListener { textView, actionId, _ ->
                if (!binding.btnContinue.isEnabled) return@setOnEditorActionListener true
                when (actionId) {
                    EditorInfo.IME_ACTION_DONE -> run {
                        binding.btnContinue.performClick()
                        true
                    }
                    EditorInfo.IME_ACTION_UNSPECIFIED -> run {
                        binding.btnContinue.performClick()
                        true
                    }
                    else -> run {
                        binding.btnContinue.performClick()
                        true
                    }
                }
            }
            // Runs on every edit, so deleting the last character disables Continue, and typing one
            // more character re-enables it while also clearing any error shown by showError.
            addTextChangedListener {
                binding.btnContinue.isEnabled = !it.isNullOrEmpty()
                binding.tvError.visibility = View.GONE
                binding.textField.background =
                    DrawableResolver.getDrawable(this@AddVoucherActivity, R.drawable.add_voucher_text_field_background)
            }
        }
        ViewUtils.setStatusBarColor(window, this, R.color.neutral_10)
        viewModel.eventTrackingManager.logEvent(AnalyticsEvent.SCREEN_ADD_VOUCHER)
        applyInsetsListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        backPressedCallback.remove()
    }

    override fun onResume() {
        super.onResume()
        // The 500 ms delay runs after every resume, and focus is requested only when the field is
        // still empty, so a prefilled code is left unfocused.
        Handler(Looper.getMainLooper()).postDelayed({
            if (binding.textField.text.isEmpty())
                binding.textField.requestFocus()
        }, 500)
    }

    /**
     * Forwards the onboarding flag so the detail screen continues the same flow; finish removes
     * this screen, so back from the detail does not return here.
     */
    private fun openVoucherDetail(v: VoucherDetails?) {
        val voucher = v!!
        val isOnboarding = viewModel.isOnboarding
        startActivity(Intent(this, VoucherDetailActivity::class.java).apply {
            putExtra("voucher", voucher)
            putExtra("show_toolbar", false)
            putExtra("show_button", true)
            putExtra("IS_ONBOARDING", isOnboarding)
        })
        finish()
    }
}
