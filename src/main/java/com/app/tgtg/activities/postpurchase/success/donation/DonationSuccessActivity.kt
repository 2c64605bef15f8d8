/*
 * Shows a success screen after a donation, titled with the store name, and continues the
 * post-purchase flow when the continue button is pressed. The intent extras are copied into
 * DonationSuccessViewModel. The view model also holds a Navigator, which the button calls with the
 * stored receipt id and destinations. Views are looked up through a small cache keyed by id.
 */
package com.app.tgtg.activities.postpurchase.success.donation

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.activity.viewModels
import base.BaseActivity
import com.airbnb.lottie.LottieAnimationView
import com.app.tgtg.R
import donationsuccess.DonationSuccessViewModel
import extensions.setOnClickAction
import routing.PostPurchaseNavigation
import text.StringFormatter
import app.util.ViewUtils
import java.util.ArrayList

class DonationSuccessActivity : BaseActivity() {

    private lateinit var navigator: Navigator

    private val viewCache = mutableMapOf<Int, View>()

    /**
     * getOrPut is inline, so the return null inside the lambda returns from findCachedView and
     * stores nothing. A missing view is therefore looked up again on the next call, while a view
     * that was found is served from the map afterwards.
     */
    fun findCachedView(id: Int): View? {
        return viewCache.getOrPut(id) {
            findViewById<View?>(id) ?: return null
        }
    }

    fun interface Navigator {
        fun navigateToDestinations(receiptId: String?, destinations: ArrayList<String>?)
    }

    private val viewModel: DonationSuccessViewModel by viewModels()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Plays the animation again 400 ms after the window attaches, on the main thread, on top
        // of the play started in onCreate.
        Handler(Looper.getMainLooper()).postDelayed(
            {
                (findCachedView(R.id.animation) as LottieAnimationView).playAnimation()
            },
            400L,
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.post_donation_success_view)

        viewModel.storeName = intent.getStringExtra("storeName")
        viewModel.receiptId = intent.getStringExtra("receiptId")
        val destinations = intent.getStringArrayListExtra("destinations")
        if (destinations != null) {
            // Copies the list into a new ArrayList rather than keeping the intent's instance.
            viewModel.destinations = ArrayList(destinations)
        }

        if (viewModel.storeName != null) {
            (findCachedView(R.id.tvTitle) as TextView).text =
                StringFormatter.format(resources.getString(R.string.donations_success_title), viewModel.storeName!!)
        }

        // Captures this activity. A null destination list makes the continue button do nothing.
        navigator = Navigator { receiptId, destinations ->
            if (destinations != null) PostPurchaseNavigation.openNextDestination(this, receiptId, destinations)
        }
        viewModel.navigator = navigator

        (findCachedView(R.id.btnContinue) as Button).setOnClickAction {
            viewModel.navigator?.navigateToDestinations(viewModel.receiptId, viewModel.destinations)
        }
        (findCachedView(R.id.animation) as LottieAnimationView).playAnimation()

        applyInsetsListener()

        ViewUtils.setStatusBarColor(window, this, R.color.neutral_10)
    }

    override fun onDestroy() {
        // The view model can outlive the activity across configuration changes, so the navigator
        // that holds this activity is cleared before destruction.
        viewModel.navigator = null
        super.onDestroy()
    }
}
