package com.app.tgtg.customview

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import app.dialogs.ClearSearchAction
import app.ui.clicklisteners.ViewClickListener
import databinding.SearchBinding

/**
 * The discover screen's search field with its filter button. A search entered in the field goes
 * to the search listener, a tap on the filter button to the filter listener; while expanded (in
 * search) a cancel button collapses it and hands the filters dot to the cancel listener.
 */
class SearchAndFilterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    val binding: SearchBinding = SearchBinding.inflate(LayoutInflater.from(context), this, true)

    /** Receives the filters dot after a cancel, to show or hide it. */
    var onFiltersDotReady: ((View) -> Unit)? = null

    private var onSearch: ((String) -> Unit)? = null
    private var onFilter: (() -> Unit)? = null

    init {
        binding.searchText.setOnEditorActionListener { _, actionId, event ->
            val enter = event?.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN
            if (actionId == EditorInfo.IME_ACTION_SEARCH || enter) {
                val text = binding.searchText.text?.toString().orEmpty().trim()
                if (text.isNotEmpty()) {
                    onSearch?.invoke(text)
                }
                true
            } else {
                false
            }
        }
        binding.searchText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                binding.clearButton.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        })
        val clear = ClearSearchAction(this, binding)
        binding.clearButton.setOnClickListener { clear(it) }
        binding.filterButton.setOnClickListener { onFilter?.invoke() }
        binding.cancelButton.setOnClickListener(ViewClickListener(10, this))
    }

    fun setOnSearchListener(listener: (String) -> Unit) {
        onSearch = listener
    }

    fun setOnFilterListener(listener: () -> Unit) {
        onFilter = listener
    }

    fun setOnCancelListener(listener: (View) -> Unit) {
        onFiltersDotReady = listener
    }

    /** Shows the dot on the filter button while filters are active. */
    fun setFiltersActive(active: Boolean) {
        binding.filtersDot.visibility = if (active) View.VISIBLE else View.GONE
    }

    /**
     * Expanded, the cancel button shows; collapsed, the field is emptied and loses the focus and
     * the keyboard. [animate] fades the cancel button instead of switching it at once.
     */
    fun setExpanded(expanded: Boolean, animate: Boolean) {
        val cancel = binding.cancelButton
        if (expanded) {
            cancel.visibility = View.VISIBLE
            if (animate) {
                cancel.alpha = 0f
                cancel.animate().alpha(1f).setDuration(250L).start()
            } else {
                cancel.alpha = 1f
            }
        } else {
            cancel.animate().cancel()
            cancel.visibility = View.GONE
            binding.searchText.setText("")
            binding.searchText.clearFocus()
            context.getSystemService(InputMethodManager::class.java)
                ?.hideSoftInputFromWindow(binding.searchText.windowToken, 0)
        }
    }
}
