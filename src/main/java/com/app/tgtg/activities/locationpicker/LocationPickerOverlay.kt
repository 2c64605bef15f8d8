package com.app.tgtg.activities.locationpicker

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.app.tgtg.R

/**
 * Drawn over the location picker's map: a ring around the picked point in the middle that grows with
 * [progress] (0 to 1) while [isAnimating].
 */
class LocationPickerOverlay @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var progress = 0f
    var isAnimating = false

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = ContextCompat.getColor(context, R.color.primary_30)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!isAnimating) return
        val maxRadius = minOf(width, height) / 2f
        paint.alpha = ((1f - progress) * 96).toInt().coerceIn(0, 255)
        canvas.drawCircle(width / 2f, height / 2f, maxRadius * progress, paint)
    }
}
