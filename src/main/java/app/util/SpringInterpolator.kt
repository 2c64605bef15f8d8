package app.util

import android.view.animation.Interpolator
import kotlin.math.PI
import kotlin.math.pow
import kotlin.math.sin

/**
 * Moves like a spring: overshoots the end value, then settles on it with shrinking swings.
 */
class SpringInterpolator(private val factor: Float = 0.4f) : Interpolator {

    override fun getInterpolation(input: Float): Float =
        (2.0.pow(-10.0 * input) * sin((input - factor / 4.0) * (2 * PI) / factor) + 1).toFloat()
}
