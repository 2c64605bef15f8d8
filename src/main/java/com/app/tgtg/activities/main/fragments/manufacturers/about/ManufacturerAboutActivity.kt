/*
 * Shows the maker-parcels explanation from a view binding and attaches numbered click listeners,
 * given this activity, to its close and "got it" buttons.
 */
package com.app.tgtg.activities.main.fragments.manufacturers.about

import android.os.Bundle
import app.analytics.EventTrackingManager
import app.ui.clicklisteners.PopupClickListener
import app.ui.clicklisteners.SwitchClickListener
import base.BaseActivity
import databinding.ManufacturerAboutBinding

/** What parcels are: food with a short date from makers, sent to the door. */
class ManufacturerAboutActivity : BaseActivity() {

    lateinit var eventTrackingManager: EventTrackingManager
    lateinit var binding: ManufacturerAboutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps a tracker already assigned before onCreate and only otherwise assigns
        // EventTrackingManager itself, so a set one is never replaced.
        if (!::eventTrackingManager.isInitialized) eventTrackingManager = EventTrackingManager
        binding = ManufacturerAboutBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)
        binding.ibClose.setOnClickListener(SwitchClickListener(6, this))
        binding.btnGotIt.setOnClickListener(PopupClickListener(5, this))
    }
}
