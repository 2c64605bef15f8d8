package app.home

import app.ui.BannerHelper
import base.BaseFragment
import db.LocationManager

/** The home fragment; the DI gives it the user's location and a banner helper. */
class HomeFragment : BaseFragment() {
    lateinit var locationManager: LocationManager
    lateinit var bannerHelper: BannerHelper
}
