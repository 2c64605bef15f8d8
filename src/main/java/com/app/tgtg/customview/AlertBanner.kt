/*
 * A banner view that inflates its binding into itself and reveals its alert text when showMessage
 * sets it.
 */
package com.app.tgtg.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import databinding.AlertBannerBinding

/**
 * A null context throws here.
 */
class AlertBanner(context: Context?, attrs: AttributeSet?) : ConstraintLayout(context!!, attrs) {
    val binding: AlertBannerBinding

    init {
        val inflater = LayoutInflater.from(this.context)
        binding = AlertBannerBinding.inflate(inflater, this, true)
    }

    fun showMessage(message: String) {
        binding.alertText.isVisible = true
        binding.alertText.text = message
    }
}
