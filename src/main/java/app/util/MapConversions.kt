package app.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import com.app.tgtg.model.remote.item.LatLngInfo
import com.google.android.gms.maps.model.LatLng

/** Conversions between the app's coordinates and the map's, and drawables to marker bitmaps. */
object MapConversions {
    @JvmStatic
    fun toLatLng(latLng: LatLngInfo): LatLng = LatLng(latLng.latitude, latLng.longitude)

    @JvmStatic
    fun toLatLngInfo(latLng: LatLng): LatLngInfo = LatLngInfo(latLng.latitude, latLng.longitude)

    /** Draws [drawable] at its intrinsic size (1 px at least) into a bitmap. */
    @JvmStatic
    fun toBitmap(drawable: Drawable): Bitmap {
        val width = drawable.intrinsicWidth.coerceAtLeast(1)
        val height = drawable.intrinsicHeight.coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, width, height)
        drawable.draw(canvas)
        return bitmap
    }
}
