package app.ui

import android.view.View
import extensions.setOnClickAction as setOnClickActionOf
import extensions.setOnSingleClickListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import formatting.CurrencyFormatter
import extensions.isHttpError as isHttpErrorOf

/**
 * View, network and unit helpers shared by the banners, cards and screens: click binding (most let
 * one click a second through), HTTP status checks, coroutine launches and distance units.
 */
class BannerHelper {

    companion object {

        /** Kilometres in a mile. */
        private const val KM_PER_MILE = 1.609344

        /** Runs [action] on a click of [view], one click a second at most. */
        @JvmStatic
        fun setOnClick(view: View, action: (View) -> Unit) {
            view.setOnSingleClickListener { action(it) }
        }

        /** Runs [action] on a click of [view], one click a second at most. */
        @JvmStatic
        fun onClick(view: View, action: (View) -> Unit) {
            view.setOnSingleClickListener { action(it) }
        }

        /** Runs [action] on a click of [view], one click a second at most. */
        @JvmStatic
        fun bindClick(view: View, action: (View) -> Unit) {
            view.setOnSingleClickListener { action(it) }
        }

        /** Runs [action] on a click of [view], one click a second at most. */
        @JvmStatic
        fun setDebouncedClick(view: View, action: (View) -> Unit) {
            view.setOnSingleClickListener { action(it) }
        }

        /** Runs [action] on a click of [view], one click a second at most. */
        @JvmStatic
        fun setOnSafeClickListener(view: View, action: (View) -> Unit) {
            view.setOnSingleClickListener { action(it) }
        }

        /** Runs [action] on every click of [view]. */
        @JvmStatic
        fun setOnClickAction(view: View, action: (View) -> Unit) {
            view.setOnClickActionOf(action)
        }

        /** True when [throwable] is an HTTP error with the status [code]. */
        @JvmStatic
        fun isHttpError(throwable: Throwable, code: Int): Boolean = throwable.isHttpErrorOf(code)

        /** Starts [block] in [scope]. */
        @JvmStatic
        fun launchInScope(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit): Job =
            scope.launch(block = block)

        /** [miles] in kilometres. */
        @JvmStatic
        fun milesToKm(miles: Double): Double = miles * KM_PER_MILE

        /** [kilometres] in the user's unit of distance. */
        @JvmStatic
        fun scaleDistance(kilometres: Double): Double = CurrencyFormatter.convertDistance(kilometres)
    }
}
