package app.manufacturer

import com.app.tgtg.activities.main.fragments.manufacturers.about.ManufacturerAboutActivity

/**
 * The activity component's injector for [ManufacturerAboutActivity].
 */
interface ManufacturerAboutActivityInjector {
    fun injectManufacturerAboutActivity(v: ManufacturerAboutActivity)
}
