/*
 * Inflates or binds the tracking consent screen, with its back image, two consent switches, three
 * detail links, a marketing info text and the Accept all, Only necessary and Continue buttons.
 * Once both viewModel and lifecycleOwner are set, in either order, the binding observes the
 * model's consentState and mirrors it onto the two switches. Assigning either property calls
 * observeConsent, which starts observing only when both are non-null and it has not started
 * before. bind looks each view up and throws, naming the first missing id.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.TrackingConsentViewModel

/**
 * Binding of tracking_consent_view. Once it has a [viewModel] and a [lifecycleOwner], the two
 * switches show the consent the view model edits: marketing (switch 1) and personalisation, the
 * consent's tracking flag (switch 2).
 */
class TrackingConsentBinding(
    private val rootView: View,
    @JvmField val imgBack: ImageView,
    @JvmField val swTrackingDetail1: SwitchCompat,
    @JvmField val swTrackingDetail2: SwitchCompat,
    @JvmField val btnTrackingDetail1: TextView,
    @JvmField val btnTrackingDetail2: TextView,
    @JvmField val btnTrackingDetail3: TextView,
    @JvmField val txtMarketingConsentInfo: TextView,
    @JvmField val btnAcceptAll: Button,
    @JvmField val btnOnlyNecessary: Button,
    @JvmField val btnContinue: Button
) : ViewBinding {

    /**
     * Becomes true when the single observer is registered and never goes back to false.
     */
    private var observing = false

    /**
     * Assigning runs observeConsent. If lifecycleOwner is still null, nothing happens until it is
     * set.
     */
    var viewModel: TrackingConsentViewModel? = null
        set(value) {
            field = value
            observeConsent()
        }

    /**
     * Assigning runs observeConsent too, so setting the owner first and the model second starts
     * observation on the second assignment.
     */
    var lifecycleOwner: LifecycleOwner? = null
        set(value) {
            field = value
            observeConsent()
        }

    override fun getRoot(): View = rootView

    /**
     * Runs at most one registration per binding. After the observer is registered, any later
     * change to viewModel or lifecycleOwner, including null, registers nothing new, and the first
     * model and owner stay the source.
     */
    private fun observeConsent() {
        val model = viewModel ?: return
        val owner = lifecycleOwner ?: return
        // Stops a second assignment of either property from adding another observer that would
        // update the switches twice.
        if (observing) return
        observing = true
        // The observer follows the owner's lifecycle, so LiveData delivers values only while the
        // owner is at least started.
        model.consentState.observe(owner) { consent ->
            consent ?: return@observe
            // Switch 1 shows thirdPartyEnabled and switch 2 shows trackingEnabled. Setting
            // isChecked to a new value fires any OnCheckedChangeListener attached to the switch.
            swTrackingDetail1.isChecked = consent.thirdPartyEnabled
            swTrackingDetail2.isChecked = consent.trackingEnabled
        }
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): TrackingConsentBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): TrackingConsentBinding {
            // Inflated unattached so that the view itself is returned; it is attached on the next
            // line when asked.
            val view = inflater.inflate(R.layout.tracking_consent_view, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): TrackingConsentBinding {
            // Returns Nothing, letting each elvis operator produce a non-null view or throw with
            // the id's resource name.
            fun missing(id: Int): Nothing =
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return TrackingConsentBinding(
                view,
                view.findViewById(R.id.imgBack) ?: missing(R.id.imgBack),
                view.findViewById(R.id.swTrackingDetail1) ?: missing(R.id.swTrackingDetail1),
                view.findViewById(R.id.swTrackingDetail2) ?: missing(R.id.swTrackingDetail2),
                view.findViewById(R.id.btnTrackingDetail1) ?: missing(R.id.btnTrackingDetail1),
                view.findViewById(R.id.btnTrackingDetail2) ?: missing(R.id.btnTrackingDetail2),
                view.findViewById(R.id.btnTrackingDetail3) ?: missing(R.id.btnTrackingDetail3),
                view.findViewById(R.id.txtMarketingConsentInfo) ?: missing(R.id.txtMarketingConsentInfo),
                view.findViewById(R.id.btnAcceptAll) ?: missing(R.id.btnAcceptAll),
                view.findViewById(R.id.btnOnlyNecessary) ?: missing(R.id.btnOnlyNecessary),
                view.findViewById(R.id.btnContinue) ?: missing(R.id.btnContinue)
            )
        }
    }
}
