package app.manufacturer

import com.app.tgtg.activities.main.fragments.manufacturers.about.ManufacturerAboutActivity

/**
 * The activity component's injector for [ManufacturerAboutActivity].
 */
interface j0_2 {
    fun injectManufacturerAboutActivity(v: ManufacturerAboutActivity)
}
