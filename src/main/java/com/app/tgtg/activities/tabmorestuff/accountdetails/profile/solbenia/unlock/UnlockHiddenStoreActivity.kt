/*
 * Screen where the user types a hidden-store code and submits it. onCreate inflates the layout,
 * pre-fills the field from the "code" extra, observes the view model's state with
 * StoreUnlockObserver and hands the continue button to UnlockClickListener. showError reveals the
 * error label, and any text change hides it again. Back handling closes the screen; when nothing
 * lies beneath it in the task, it first opens SolbeNiaActivity.
 */
package com.app.tgtg.activities.tabmorestuff.accountdetails.profile.solbenia.unlock

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.InputType
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import extensions.setOnSingleClickListener
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.solbenia.SolbeNiaActivity
import click.ClickListenerWrapper
import base.BaseActivity
import app.util.TextWatcherAdapter
import app.util.hideKeyboard
import util.setStatusBarColor
import databinding.GenericInputTemplateBinding

class UnlockHiddenStoreActivity : BaseActivity() {
    lateinit var binding: GenericInputTemplateBinding
    val viewModel: UnlockHiddenStoreViewModel by viewModels()
    /**
     * Keeps the error-clearing watcher from being registered twice on the same field.
     */
    private var textWatcherAdded = false

    /**
     * Created enabled, so it handles every system back press; the toolbar tap calls it as well.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // If this is the root, go back to SolbeNiaActivity
            if (isTaskRoot) {
                val intent = Intent(this@UnlockHiddenStoreActivity, SolbeNiaActivity::class.java)
                intent.putExtra("SHOW_UNLOCK_SUCCESS", false)
                startActivity(intent)
                overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
            }
            // The keyboard is hidden before finish because the field still has focus.
            hideKeyboard(this@UnlockHiddenStoreActivity)
            finish()
            overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = GenericInputTemplateBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setStatusBarColor(window, this, R.color.neutral_10)

        // Register the OnBackPressedDispatcher callback using androidx.activity
        onBackPressedDispatcher.addCallback(backPressedCallback)

        // Without the extra, the field starts empty.
        val initialCode = if (intent.hasExtra("code")) {
            intent.getStringExtra("code")
        } else {
            ""
        }

        // Set up UI elements
        binding.apply {
            toolbar.tvToolbarTitle.setText(R.string.unlock_hidden_store_header)
            textField.apply {
                setText(initialCode)
                setHint(R.string.unlock_hidden_store_hint)
            }
            description.setText(R.string.unlock_hidden_store_description)

            textField.apply {
                // Suggestions are turned off so the keyboard doesn't offer corrections to the
                // typed code.
                inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                isFocusable = true
                isFocusableInTouchMode = true
            }
        }

        // Reading state.value creates the lazy LiveData, and the observer is tied to this
        // activity's lifecycle.
        viewModel.state.value.observe(this, StoreUnlockObserver(this))
        binding.btnContinue.setOnSingleClickListener(
            UnlockClickListener(
                this,
                binding
            )
        )
        binding.toolbar.root.setOnClickListener(ClickListenerWrapper {
            backPressedCallback.handleOnBackPressed()
        })

        binding.textField.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_NULL) {
                binding.btnContinue.performClick()
                true
            } else {
                false
            }
        }

        ensureTextWatcherAdded()

        applyInsetsListener()
    }

    private fun ensureTextWatcherAdded() {
        if (!textWatcherAdded) {
            // Every edit hides a visible error, so a message from a rejected code disappears once
            // the user starts typing again.
            binding.textField.addTextChangedListener(TextWatcherAdapter { clearError() })
            textWatcherAdded = true
        }
    }

    private fun clearError() {
        binding.tvError.visibility = View.GONE
    }

    /**
     * message is a string resource id.
     */
    fun showError(message: Int) {
        binding.tvError.apply {
            setText(message)
            visibility = View.VISIBLE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the callback from the dispatcher it was added to in onCreate.
        backPressedCallback.remove()

    }

    override fun onResume() {
        super.onResume()
        // Focus and the soft keyboard are requested 500 ms after resume, posted on the main looper
        // rather than run inline.
        Handler(Looper.getMainLooper()).postDelayed({
            binding.textField.requestFocus()
            getSystemService(InputMethodManager::class.java)
                ?.showSoftInput(binding.textField, InputMethodManager.SHOW_IMPLICIT)
        }, 500)
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
