/*
 * Shows how much CO2e the user has saved: a total in the bottom bar and four fact rows. The
 * wording depends on whether the currency formatter reports USD and, failing that, on the current
 * user's country. onCreate inflates the layout by hand, looks up every required child view, throws
 * if any is absent, and wraps the views into Co2eSavedBinding before setting the content view. It
 * then ties the view model's three LiveData fields to response, loading and error handlers, sets
 * loading to true and launches LoadCo2eSavedCoroutine in the view model's scope. The companion
 * showError swaps the content for the error view.
 */
package com.app.tgtg.activities.tabmorestuff.co2esaved

import androidx.viewbinding.ViewBindings
import app.analytics.AnalyticsEvent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.observeWith
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.viewModelScope
import base.BaseActivity
import base.ErrorHandler
import base.LoadCo2eSavedCoroutine
import base.LoadingHandler
import base.ResponseHandler
import bindings.BenefitRowBinding
import databinding.BottomNavBinding
import bindings.Co2eSavedBinding
import bindings.ActionToolbarBinding
import app.ui.clicklisteners.SwitchClickListener
import com.app.tgtg.R
import com.app.tgtg.customview.GenericErrorView
import db.CountryInfo
import app.dialogs.LoadingPopupWindow
import formatting.CurrencyFormatter
import kotlinx.coroutines.launch
import errors.ApiError
import app.settings.AppSettings
import app.util.ViewUtils

class Co2eSavedActivity : BaseActivity() {

    companion object {

        const val DEFAULT_STATE = 0

        /**
         * Puts the screen into its error state: it hides the loading popup, the content scroll
         * view and the toolbar action button, then shows the error view with the given error. It
         * reads the lateinit binding, so calling it before onCreate has assigned binding throws.
         */
        fun Co2eSavedActivity.showError(error: ApiError){

            loadingPopup.hide()

            binding.cvCo2eSavedContent.isVisible = false

            binding.errorView.isVisible = true

            binding.toolbar.ibAction.isVisible = false

            binding.errorView.showError(error)
        }

    }

    /**
     * Assigned in onCreate before setContentView; reading it before that throws because it is
     * lateinit.
     */
    lateinit var binding: Co2eSavedBinding

    /**
     * Created by the viewModels delegate on first access and scoped to this activity.
     */
    private val viewModel : Co2eSavedViewModel by viewModels()

    /**
     * Built lazily with this activity as its context; showError and onDestroy hide it.
     */
    val loadingPopup : LoadingPopupWindow by lazy { LoadingPopupWindow(this) }

    /**
     * Private callback handler to handle back press event for this activity only
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        // Finishes the activity with animation instead of the default back behaviour; the toolbar
        // back button reaches here too, through the dispatcher.
        override fun handleOnBackPressed() {
            ViewUtils.finishActivity(this@Co2eSavedActivity, animate = true)
        }
    }

    /**
     * The Nothing return type lets it stand on the right of ?:, so each lookup below yields a
     * non-null view; the message names the missing resource ID.
     */
    private fun missingView(root: View, id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // Inflated with no parent and attachToRoot false; the returned root is later cast to
        // ConstraintLayout and passed to setContentView.
        val view = layoutInflater.inflate(R.layout.activity_co2e_saved, null, false)

        // bottomNav, the four benefit rows and the toolbar are included layouts, so each is found
        // as a plain View and then bound with its own binding class.
        val bottomNavView = ViewBindings.findChildViewById<View>(view, R.id.bottomNav) ?: missingView(view, R.id.bottomNav)

        val bottomNav = BottomNavBinding.bind(bottomNavView)

        // The nullable cast lets a null lookup reach missingView; a view of some other type would
        // still fail the cast.
        val cvCo2eSavedContent = ViewBindings.findChildViewById<View>(view, R.id.cvCo2eSavedContent) as ScrollView?
                ?: missingView(view, R.id.cvCo2eSavedContent)

        val errorView = ViewBindings.findChildViewById<View>(view, R.id.errorView) as GenericErrorView?
                ?: missingView(view, R.id.errorView)

        val savedElectricityView = ViewBindings.findChildViewById<View>(view, R.id.savedElectricity) ?: missingView(view, R.id.savedElectricity)

        val savedElectricity = BenefitRowBinding.bind(savedElectricityView)

        val savedHotCoffeeView = ViewBindings.findChildViewById<View>(view, R.id.savedHotCoffee) ?: missingView(view, R.id.savedHotCoffee)

        val savedHotCoffee = BenefitRowBinding.bind(savedHotCoffeeView)

        val savedHotShoweringView = ViewBindings.findChildViewById<View>(view, R.id.savedHotShowering) ?: missingView(view, R.id.savedHotShowering)

        val savedHotShowering = BenefitRowBinding.bind(savedHotShoweringView)

        val savedPhoneChargesView = ViewBindings.findChildViewById<View>(view, R.id.savedPhoneCharges) ?: missingView(view, R.id.savedPhoneCharges)

        val savedPhoneCharges = BenefitRowBinding.bind(savedPhoneChargesView)

        val toolbarView = ViewBindings.findChildViewById<View>(view, R.id.toolbar) ?: missingView(view, R.id.toolbar)

        // Inside run the receiver is the toolbar view, so the three children are searched for
        // within the toolbar rather than the whole root.
        val toolbarBinding = toolbarView.run {

            ActionToolbarBinding(

                    ViewBindings.findChildViewById<View>(this, R.id.ibAction) as ImageButton? ?: missingView(this, R.id.ibAction),

                    ViewBindings.findChildViewById<View>(this, R.id.ivToolbarBack) as ImageButton? ?: missingView(this, R.id.ivToolbarBack),

                    ViewBindings.findChildViewById<View>(this, R.id.tvToolbarTitle) as TextView? ?: missingView(this, R.id.tvToolbarTitle)
            )
        }

        // The subtitle is not bound, but it must be present in the layout
        if (ViewBindings.findChildViewById<View>(view, R.id.tvSubTitle) as TextView? == null) {
            missingView(view, R.id.tvSubTitle)
        }

        // Arguments are positional: root, bottom nav, content, error view, the electricity, hot
        // coffee, hot showering and phone charges rows, then the toolbar.
        binding = Co2eSavedBinding(

                view as ConstraintLayout,

                bottomNav,

                cvCo2eSavedContent,

                errorView,

                savedElectricity,

                savedHotCoffee,

                savedHotShowering,

                savedPhoneCharges,

                toolbarBinding
        )

        setContentView(view)

        ViewUtils.setStatusBarColor(window, this, R.color.beige_10)

        // Added without a lifecycle owner, so onDestroy removes it explicitly.
        onBackPressedDispatcher.addCallback(backPressedCallback)

        // Attach observers to LiveData
        viewModel.savedResponse.observeWith(this, ResponseHandler(this))

        viewModel.loadingState.observe(this, LoadingHandler(this))

        viewModel.errorState.observeWith(this, ErrorHandler(this, viewModel))

        with(binding){

            toolbar.run {

                // Set up the back button
                ivToolbarBack.setOnClickListener { onBackPressedDispatcher.onBackPressed() }

                // Set up the action button
                ibAction.setOnClickListener(SwitchClickListener(13, this@Co2eSavedActivity))

                // Set up the toolbar title
                tvToolbarTitle.run {
                    text = getString(R.string.co2e_saved_toolbar_title)
                    contentDescription = getString(R.string.voice_over_co2e_saved_title)
                }

                // Set up the toolbar icon and text
                with(ibAction) {
                    setImageResource(R.drawable.system_icon_info_neutral_80)
                    contentDescription = getString(R.string.voice_over_co2e_saved_info_icon)
                }

                // Set up the bottom nav
                bottomNav.run {

                    title.text = getString(R.string.co2e_saved_total_saved)

                    icon.setImageResource(R.drawable.gfx_co2e_icon_small)

                    // With USD the stored kilogram total is shown in pounds, otherwise unchanged
                    // in kilograms. For example, 10 kg gives 10 × 2.2046 = 22.046, which toInt
                    // truncates to 22 lb.
                    value.text = when(CurrencyFormatter.isUsd()){

                        true -> {

                            String.format(getString(R.string.co2e_saved_lb_value),

                                (AppSettings.impact.co2eSaved * 2.2046).toInt()
                            )
                        } // Equivalent of co2e saved in lb

                        else -> {

                            String.format(getString(R.string.co2e_saved_kg_value),

                                AppSettings.impact.co2eSaved
                            )
                        }
                    }
                }

                // Set up the text and icon for the 'Saved electricity' fact
                savedElectricity.run {

                    text.text = when(CurrencyFormatter.isUsd()){

                        true -> getString(R.string.co2e_saved_electricity_usa_message)

                        else -> {

                            val user = CountryInfo.currentUser()

                            // The null check runs first, so a user with no countryIso takes the
                            // European branch, as does any code other than CA in any letter case.
                            when(user.countryIso != null && user.countryIso.equals("CA", ignoreCase = true)) {

                                true -> getString(R.string.co2e_saved_electricity_canadian_message)

                                else -> getString(R.string.co2e_saved_electricity_european_message)
                            }
                        }
                    }

                    icon.setImageResource(R.drawable.gfx_electricity)
                }

                // Set up the text and icon for the 'Saved phone charges' fact
                savedPhoneCharges.run {

                    text.text = getString(R.string.co2e_saved_phone_charges_message)

                    icon.setImageResource(R.drawable.gfx_smartphone)
                }

                // Set up the text and icon for the 'Saved hot coffee' fact
                savedHotCoffee.run {

                    text.text = getString(R.string.co2e_saved_hot_coffee_message)

                    icon.setImageResource(R.drawable.gfx_hot_coffee)
                }

                // Set up the text and icon for the 'Saved hot showering' fact
                savedHotShowering.run {

                    text.run {

                        // Text and contentDescription are switched together so that screen readers
                        // announce the message that matches the shown text.
                        when(CurrencyFormatter.isUsd()){

                            true -> {
                                text = getString(R.string.co2e_saved_hot_showering_usa_message)
                                contentDescription = getString(R.string.voice_over_co2e_saved_hot_showering_usa_message)
                            }

                            else -> {
                                text = getString(R.string.co2e_saved_hot_showering_message)
                                contentDescription = getString(R.string.voice_over_co2e_saved_hot_showering_message)
                            }
                        }

                    }

                    icon.setImageResource(R.drawable.gfx_showers)
                }

                // Loading is set to true before the coroutine is launched; the coroutine receives
                // this view model, whose LiveData fields are the ones observed above.
                viewModel.run {

                    loadingState.value = true

                    // Fetch the co2e saved data in the ViewModel's scope
                    viewModelScope.launch(block = LoadCo2eSavedCoroutine(viewModel))

                    // Runs on every onCreate, so a recreated activity logs the screen and fetches
                    // the data again.
                    analytics.logEvent(AnalyticsEvent.SCREEN_CO2_SAVED)

                }

            }

            applyInsetsListener()
        }

    }

    /**
     * The popup is hidden only when its flag reports it visible; the back callback is removed
     * because it was not tied to a lifecycle.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (loadingPopup.isVisibleFlag) {
            loadingPopup.hide()
        }
        backPressedCallback.remove()
    }

}
