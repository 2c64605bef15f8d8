/*
 * Holds the CO2e screen's root layout with its child views and nested bindings. It has no bind or
 * inflate of its own, so whoever builds it must pass in views already found.
 */
package bindings

import android.widget.ScrollView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.app.tgtg.customview.GenericErrorView
import databinding.BottomNavBinding

/**
 * Binding of activity_co2e_saved, built by Co2eSavedActivity from the views it looks up.
 */
class Co2eSavedBinding(
    private val rootView: ConstraintLayout,
    @JvmField val bottomNav: BottomNavBinding,
    @JvmField val cvCo2eSavedContent: ScrollView,
    @JvmField val errorView: GenericErrorView,
    @JvmField val savedElectricity: BenefitRowBinding,
    @JvmField val savedHotCoffee: BenefitRowBinding,
    @JvmField val savedHotShowering: BenefitRowBinding,
    @JvmField val savedPhoneCharges: BenefitRowBinding,
    @JvmField val toolbar: ActionToolbarBinding
) : ViewBinding {

    /**
     * Returns the root as a ConstraintLayout, narrowing the View type that ViewBinding declares.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
