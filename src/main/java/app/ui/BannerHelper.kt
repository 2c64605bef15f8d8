package app.ui

/**
 * Distance units for the banners, cards and screens.
 */
class BannerHelper {

    companion object {

        /** Kilometres in a mile. */
        private const val KM_PER_MILE = 1.609344

        /** [miles] in kilometres. */
        @JvmStatic
        fun milesToKm(miles: Double): Double = miles * KM_PER_MILE
    }
}
