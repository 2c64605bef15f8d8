/*
 * Runs one of several unrelated app actions against a target object given at construction, with
 * the branch chosen by an integer kind. Being a Runnable, it is meant to be posted to a handler or
 * executor and run later. Most branches touch views, activities or fragments, so it has to run on
 * the thread that owns them. Each branch casts target to the type it expects, so the caller must
 * pair kind and target correctly. Some branches schedule more work on the main looper, such as the
 * delayed shadow stretch and the popup follow-up action.
 */
package app.tasks

import android.animation.ValueAnimator
import android.content.ComponentName
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import android.view.animation.ScaleAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout

import android.app.LocaleManager
import android.os.LocaleList
import androidx.activity.DispatchRunnable
import androidx.activity.DeferredAction
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.ui.platform.PlatformModule
import androidx.constraintlayout.widget.ConstraintLayout

import app.business.BusinessModeFragment
import app.listeners.UpdateListener
import app.onboarding.AnimationFragment
import app.popup.PopupController
import app.requests.RequestHandler
import app.settings.AppSettings
import app.ui.order.ExpandableSection
import app.util.SpringInterpolator
import app.util.ViewUtils

import com.app.tgtg.R
import com.app.tgtg.activities.main.MainActivity
import com.app.tgtg.activities.postpurchase.success.purchase.PurchaseSuccessActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.addvoucher.AddVoucherActivity
import com.app.tgtg.activities.tabmorestuff.contactus.ContactUsActivity
import com.app.tgtg.activities.tabmorestuff.contactus.autorefund.AutoRefundActivity

import db.CountryInfo

/**
 * kind selects the branch in run, and target is cast to that branch's type. A mismatched pair
 * throws ClassCastException, and a kind with no branch makes run do nothing.
 */
class DeferredTask(val kind: Int, val target: Any) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val context = target as Context
                // Below API 33 this branch does nothing.
                if (Build.VERSION.SDK_INT >= 33) {
                    // On 33+, hand the stored app locales to the platform once
                    val systemConfig = ComponentName(
                        context, "androidx.appcompat.app.AppLocalesMetadataHolderService")
                    val systemPm = context.packageManager
                    val systemState = systemPm.getComponentEnabledSetting(systemConfig)
                    // The enabled state of the holder component acts as the done marker. While it
                    // is not enabled the migration runs, and enabling it at the end stops later
                    // runs from repeating it.
                    if (systemState != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                        // Fetch the current per-app locales
                        val locales = AppCompatDelegate.getApplicationLocales()
                        // If the current per-app locales are empty
                        if (locales.isEmpty) {
                            // Get the app's previously stored locales list
                            val localesString = LocaleStorage.read(context)
                            // And set them as current per-app locales
                            val localeManager = context.getSystemService(Context.LOCALE_SERVICE)
                            // getSystemService can return null. In that case the locales are not
                            // applied, but the component is still enabled below.
                            if (localeManager != null) {
                                (localeManager as LocaleManager).applicationLocales =
                                    LocaleList.forLanguageTags(localesString)
                            }
                        }
                        // DONT_KILL_APP keeps the running process alive when the component state
                        // changes.
                        val appPm = context.packageManager
                        appPm.setComponentEnabledSetting(systemConfig,
                            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                            PackageManager.DONT_KILL_APP)
                    }
                }
                return
            }
            2 -> {
                throw NullPointerException()
            }
            3 -> {
                throw NullPointerException()
            }
            5 -> {
                // GONE hides the layout and also removes the space it took in the parent's layout.
                val layout = target as ConstraintLayout
                layout.setVisibility(View.GONE)
                return
            }
            6 -> {
                val fragment = target as AnimationFragment
                // Throws NullPointerException if the fragment's binding is null when this runs.
                fragment.binding!!.animationView.playAnimation()
                return
            }
            7 -> {
                val fragment = target as BusinessModeFragment
                var settings: SharedPreferences = AppSettings.settings
                // The stored flag is negated, so each run toggles the mode. When nothing is stored
                // yet, the country's business setting is the starting value: for example,
                // isBusiness() returning true leads to false being stored.
                val businessMode = !settings.getBoolean("isBusinessMode", CountryInfo.instance.isBusiness())
                settings = AppSettings.settings
                // apply updates the in-memory preferences at once and persists asynchronously, so
                // later reads of the same preferences see the new value right away.
                settings.edit().putBoolean("isBusinessMode", businessMode).apply()
                fragment.setBusinessMode(businessMode)
                PlatformModule.hideKeyboard(fragment.requireContext())
                val activity = fragment.activity
                // The bottom navigation is updated only when the fragment is hosted by
                // MainActivity; under any other host that step is skipped.
                if (activity is MainActivity) {
                    activity.updateBottomNavigation(businessMode)
                }
                return
            }
            8 -> {
                val section = target as ExpandableSection
                val binding = section.binding
                val height = binding.container.height
                val container = binding.container
                // The target height is the container height minus the header height plus 8dp. For
                // example, a 400px container with a 100px header, where dpToPx(8) returns 16,
                // animates from 400 to 316px over 300ms.
                val difference = container.height - binding.header.height
                val animator = ValueAnimator.ofInt(height, ViewUtils.dpToPx(8) + difference)
                val params = container.layoutParams as LinearLayout.LayoutParams
                animator.addUpdateListener(UpdateListener(params, 1, section))
                animator.setDuration(300L)
                animator.start()
                return
            }
            9 -> {
                val activity = target as PurchaseSuccessActivity
                activity.bindingManufacturer.animationView.playAnimation()
                val binding = activity.bindingManufacturer
                val image = binding.image
                image.animate().alpha(1f).setDuration(200)
                // The pivot is the horizontal center and the bottom edge (type 1 is
                // RELATIVE_TO_SELF). The image grows from its base, from 60% width and 25% height
                // up to full size, and fillAfter keeps the final scale.
                val popIn = ScaleAnimation(0.6f, 1.0f, 0.25f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, 1, 1.0f)
                popIn.setDuration(800)
                popIn.setInterpolator(SpringInterpolator())
                popIn.setFillAfter(true)
                image.startAnimation(popIn)
                // The shadow squashes vertically to 80% starting 2500ms in and lasting 300ms, so
                // it finishes at 2800ms.
                val squash = ScaleAnimation(1.0f, 1.0f, 1.0f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, 1, 1.0f)
                squash.setDuration(300)
                squash.setStartOffset(2500)
                squash.setInterpolator(LinearInterpolator())
                binding.imageShadow.startAnimation(squash)
                val stretch = ScaleAnimation(1.0f, 1.0f, 0.8f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, 1, 1.0f)
                stretch.setDuration(300)
                stretch.setInterpolator(OvershootInterpolator())
                // Posting at 2800ms matches the end of the squash, so the stretch from 80% back to
                // full height follows it directly, with an overshoot.
                Handler(Looper.getMainLooper()).postDelayed(DispatchRunnable(4, binding, stretch), 2800L)
                return
            }
            10 -> {
                val popup = target as PopupController
                // The follow-up is scheduled before hide is called and fires 500ms later on the
                // main looper.
                Handler(Looper.getMainLooper()).postDelayed(DeferredAction(20, popup), 500)
                popup.hide()
                return
            }
            11 -> {
                val activity = target as AddVoucherActivity
                // Focus must be on the input before showSoftInput, which acts only on the focused
                // view. SHOW_IMPLICIT marks the request as not explicitly made by the user.
                activity.binding.codeInput.requestFocus()
                val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.showSoftInput(activity.binding.codeInput, InputMethodManager.SHOW_IMPLICIT)
                return
            }
            12 -> {
                val activity = target as ContactUsActivity
                // The title and description are set before the box is shown, so it appears with
                // the general contact text.
                activity.setHelperTitle(R.string.contact_us_helper_box_general_title)
                activity.setHelperDescription(R.string.contact_us_helper_box_general_description)
                activity.showHelperBox()
                return
            }
            13 -> {
                val activity = target as AutoRefundActivity
                // Going through the dispatcher lets any registered back callbacks handle the press
                // before the default back behavior.
                activity.onBackPressedDispatcher.onBackPressed()
                return
            }
            15 -> {
                val callback = target as RequestHandler.Callback
                // Reports a failure to the request callback.
                callback.onError()
                return
            }
        }
    }
}
