/*
 * Draws a dashed circle centred on the view over a map and keeps a search radius matched to the
 * map's zoom. updateRadius needs setMap first. It measures metres per pixel near the centre and
 * multiplies by the half-diagonal, then clamps the result between a minimum and a maximum
 * distance. dispatchDraw paints the circle into an offscreen bitmap, but only while
 * setVisible(true) is in effect.
 */
package com.app.tgtg.activities.main.fragments.browse.map

import formatting.CurrencyFormatter

import app.ui.BannerHelper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Point
import android.graphics.PorterDuff
import android.location.Location
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.app.tgtg.R

import app.map.MapController

import kotlin.math.sqrt

import app.util.ViewUtils

class JalriLinOverlay(context: Context, attr: AttributeSet?) : View(context, attr, 0) {

    private var map: MapController? = null
    /**
     * Radius in display units, either km or the imperial-scaled value; setRadius and updateRadius
     * overwrite it.
     */
    private var radiusInUnits = 10_000.0
    private var overlayBitmap: Bitmap? = null
    private var canvas: Canvas? = null
    private val bitmapPaint = Paint()
    private val strokePaint = Paint().apply {
        style = Paint.Style.STROKE
        // Dashes of 8dp drawn and 8dp gap, with a 3dp stroke.
        pathEffect = DashPathEffect(
            floatArrayOf(
                ViewUtils.dpToPx(8).toFloat(),
                ViewUtils.dpToPx(8).toFloat()
            ), 0F
        )
        color = ContextCompat.getColor(context, R.color.primary_30)
        strokeWidth = ViewUtils.dpToPx(3).toFloat()
    }
    private var circleRadius = 0.0
    private var overlayVisible = false

    /**
     * Read once at construction, while minDistance and maxDistance query the formatter on every
     * access.
     */
    private val useImperial = CurrencyFormatter.usesImperialUnits()

    private val minDistance: Double
        get() = 1000 * if (CurrencyFormatter.usesImperialUnits()) {
            BannerHelper.milesToKm(1.0)
        } else {
            1.0
        }

    private val maxDistance: Double
        get() = 1000 * if (CurrencyFormatter.usesImperialUnits()) {
            BannerHelper.milesToKm(20.0)
        } else {
            30.0
        }

    fun updateRadius() {
        if (map == null) return
        // The zoom is refreshed before projecting, so the screen-to-map conversion uses the
        // current camera.
        map?.refreshZoom()

        val startLatLng = map?.fromScreenLocation(Point(width / 2, height / 2))
        // A point 10 px below the centre; the distance between the two points over 10 gives metres
        // per pixel.
        val offsetLatLng = map?.fromScreenLocation(Point(width / 2, height / 2 + 10))

        val location = Location("Middle point").apply {
            // Throws if the projection gives null, so a map must be attached and ready.
            this.latitude = startLatLng!!.latitude!!
            this.longitude = startLatLng.longitude
        }

        val offsetLocation = Location("Offset point").apply {
            this.latitude = offsetLatLng!!.latitude!!
            this.longitude = offsetLatLng.longitude
        }

        // The centre-to-corner length in pixels; at 1080×1920 it is sqrt(540²+960²) ≈ 1101.
        val diagonal = sqrt(
            Math.pow(
                (width / 2).toFloat().toDouble(),
                2.0
            ).toFloat() + Math.pow((height / 2).toFloat().toDouble(), 2.0).toFloat()
        ).toInt()

        val metersPerPixel = location.distanceTo(offsetLocation) / 10
        val distance = (metersPerPixel * diagonal).toDouble()

        // Metric example: with 5 m/px and a 1101 px diagonal the distance is 5505 m, which falls
        // in the else branch, so radiusInUnits becomes 5.505 and the view is hidden. At 40 m/px
        // the distance is 44040 m, over the 30000 m maximum, so circleRadius becomes 30000/40 =
        // 750 px and the view is shown.
        when {
            distance > maxDistance -> {
                visibility = VISIBLE

                circleRadius = maxDistance / metersPerPixel

                radiusInUnits =
                    maxDistance / if (useImperial) 1609 else 1000
                invalidate()
            }
            // Only the radius is clamped here; visibility and circleRadius keep their previous
            // values.
            distance < minDistance -> {
                radiusInUnits =
                    minDistance / if (useImperial) 1609 else 1000
            }
            else -> {
                radiusInUnits =
                    distance / if (useImperial) 1609 else 1000
                visibility = INVISIBLE


            }
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)

        // Dropping the bitmap while hidden means it is rebuilt at the current size the next time
        // the overlay is shown.
        if (!overlayVisible) {
            overlayBitmap = null
            return
        }

        if (overlayBitmap == null) {
            overlayBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also {
                this.canvas = Canvas(it)
            }
        }

        this.canvas?.run {
            // The CLEAR mode wipes the previous frame's circle before the new one is drawn.
            drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
            drawCircle(
                this@JalriLinOverlay.width / 2f,
                this@JalriLinOverlay.height / 2f,
                circleRadius.toFloat(),
                strokePaint
            )

        }

        canvas.drawBitmap(overlayBitmap!!, 0f, 0f, bitmapPaint)
    }

    /**
     * In imperial mode the stored value goes through milesToKm; otherwise it is returned as
     * stored.
     */
    fun getCurrentRadius() = when {
        useImperial -> BannerHelper.milesToKm(radiusInUnits)
        else -> radiusInUnits
    }

    fun getVisible() = overlayVisible

    fun setMap(map: MapController) {
        this.map = map
    }

    /**
     * In imperial mode the value goes through the formatter's convertDistance first; no redraw is
     * triggered here.
     */
    fun setRadius(radius: Double) {
        radiusInUnits = if (useImperial) {
            CurrencyFormatter.convertDistance(radius)
        } else {
            radius
        }
    }

    /**
     * Only stores the flag; the next dispatchDraw acts on it.
     */
    fun setVisible(visible: Boolean) {
        overlayVisible = visible
    }

}
