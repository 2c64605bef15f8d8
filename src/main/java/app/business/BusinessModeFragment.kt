/*
 * Builds its whole view in code as a single material switch, sets it from the stored flag, and
 * hands taps to a DeferredTask of kind 7. The switch is held only between onCreateView and
 * onDestroyView, so setBusinessMode does nothing outside that span.
 */
package app.business

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.settings.AppSettings
import app.tasks.DeferredTask
import com.app.tgtg.R
import com.google.android.material.switchmaterial.SwitchMaterial
import db.CountryInfo

/**
 * The business-mode switch of a business user: a tap flips the stored "isBusinessMode" flag and
 * the main screen's tabs (DeferredTask kind 7).
 */
class BusinessModeFragment : Fragment() {

    private var switch: SwitchMaterial? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = SwitchMaterial(inflater.context)
        view.setText(R.string.main_business_mode)
        // Adds 48 pixels to each side's padding and sets the top and bottom to a fixed 24.
        view.setPadding(view.paddingLeft + 48, 24, view.paddingRight + 48, 24)
        switch = view
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When no flag is stored, the country's business setting decides.
        setBusinessMode(AppSettings.settings.getBoolean("isBusinessMode", CountryInfo.instance.isBusiness()))
        // One task is built per view and run again on every tap.
        view.setOnClickListener(DeferredTask(7, this).let { task -> View.OnClickListener { task.run() } })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        switch = null
    }

    /** Shows [businessMode] on the switch. */
    fun setBusinessMode(businessMode: Boolean) {
        switch?.isChecked = businessMode
    }
}
