/*
 * Shows the screen after a purchase in one of two layouts, chosen by the saved-state flag
 * isManufacture, and then sends the user on. The manufacturer layout shows a cropped box image, a
 * confetti animation and one button. The other layout shows either charity text with one button,
 * or a row of share buttons built from the installed apps and wired to PurchaseSuccessViewModel
 * LiveData. A share tap locks every share button until hasShared emits, a dialog is cancelled or
 * the target sheet is dismissed. Each exit button calls navigateAfterPurchase, while back finishes
 * with a slide transition.
 */
package com.app.tgtg.activities.postpurchase.success.purchase

import androidx.viewbinding.ViewBindings
import app.dialogsupport.CallbackHandler
import androidx.activity.DispatchRunnable
import app.jalrilin.JalriLinClickListener
import app.sharing.ShareTarget
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.lifecycle.Observer
import com.airbnb.lottie.LottieCompositionFactory
import base.BaseActivity
import com.airbnb.lottie.LottieAnimationView
import com.app.tgtg.R
import com.app.tgtg.model.remote.user.response.Impact
import databinding.PurchaseSuccessManufacturerViewBinding
import databinding.PurchaseSuccessViewBinding
import app.dialogs.LoadingPopupWindow
import extensions.setOnSingleClickListener
import routing.PostPurchaseNavigation
import app.settings.AppSettings
import share.ShareHelper
import share.SharePlatform
import ui.ScreenRouter
import app.util.ViewUtils

class PurchaseSuccessActivity : BaseActivity(), DialogInterface.OnCancelListener {

  companion object {
    const val DEFAULT_INDEX = 0

    @JvmStatic
    fun navigateAfterPurchase(activity: PurchaseSuccessActivity) {
      // -> isManufacture check has precedence
      if (activity.viewModel.isManufacture()) {
        val router = ScreenRouter(activity)
        router.action = ScreenRouter.Action.MNU_PURCHASE_COMPLETE
        router.setDestination(ScreenRouter.Destination.DISCOVER)
        router.receiptId = activity.viewModel.savedStateHandle.get<String>("receiptId")
        router.navigate()
      } else {
        // -> check for nonEmpty destinations
        val destinations =
          activity.viewModel.savedStateHandle.get<ArrayList<String>>("destinations")
            ?: arrayListOf("Nothing")
        when {
          destinations.isEmpty() -> {
            activity.finish()
            activity.overridePendingTransition(
              R.anim.slide_in_from_left_to_right,
              R.anim.slide_out_from_left_to_right
            )
          }
          else -> {
            PostPurchaseNavigation.openNextDestination(
              activity,
              activity.viewModel.savedStateHandle.get<String>("receiptId"),
              activity.viewModel.savedStateHandle.get<ArrayList<String>>("destinations") ?: arrayListOf("Nothing")
            )
          }
        }
      }
    }
  }

  /**
   * This is created lazily on first access. isManufacture and every saved-state read go through
   * its SavedStateHandle, so the same screen arguments survive recreation.
   */
  val viewModel: PurchaseSuccessViewModel by viewModels()

  /**
   * Only one of binding and bindingManufacturer is ever assigned in onCreate, so code outside
   * onCreate must check isInitialized before use.
   */
  lateinit var binding: PurchaseSuccessViewBinding
  lateinit var bindingManufacturer: PurchaseSuccessManufacturerViewBinding
  /**
   * This is assigned only on the non-charity share path. onActivityResult checks isInitialized
   * before forwarding to it.
   */
  lateinit var callbackManager: CallbackHandler

  val loadingPopup: LoadingPopupWindow by lazy {
    LoadingPopupWindow(this)
  }

  /**
   * This holds every share button added in onCreate. The click, cancel, dismiss and hasShared
   * handlers all toggle isClickable on these buttons together.
   */
  val buttons = ArrayList<Button>()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    ViewUtils.setStatusBarColor(window, this, R.color.beige_10)

    // Looks up a view of the inflated layout and fails on the first one that is missing
    fun <T : View> requireView(root: View, id: Int): T =
      ViewBindings.findChildViewById<T>(root, id)
        ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

    if (viewModel.isManufacture()) {
      val view = layoutInflater.inflate(R.layout.purchase_success_manufacturer_view, null, false)
      val animationView = requireView<LottieAnimationView>(view, R.id.animationView)
      requireView<Guideline>(view, R.id.bottomAnimation)
      requireView<View>(view, R.id.bottomhalf)
      val btnBrowseParcels = requireView<AppCompatButton>(view, R.id.btnBrowseParcels)
      val fullImage = requireView<ImageView>(view, R.id.fullImage)
      requireView<ConstraintLayout>(view, R.id.image)
      val layout = view as ConstraintLayout
      requireView<LinearLayout>(view, R.id.splitImage)
      requireView<LinearLayout>(view, R.id.textLayout)
      requireView<Guideline>(view, R.id.topAnimation)
      val tophalfImage = requireView<ImageView>(view, R.id.tophalfImage)
      requireView<TextView>(view, R.id.tvSubTitle)
      requireView<TextView>(view, R.id.tvTitle)
      bindingManufacturer =
        PurchaseSuccessManufacturerViewBinding(layout, animationView, btnBrowseParcels, fullImage, tophalfImage)
      setContentView(layout)

      // The top strip is cut from the decoded resource, with its height taken from
      // ViewUtils.dpToPx(210). Bitmap.createBitmap throws if that height is larger than the
      // decoded bitmap's height.
      val bitmap = BitmapFactory.decodeResource(resources, R.drawable.mnu_purchase_box)
      val croppedBitmap = Bitmap.createBitmap(
        bitmap,
        0,
        0,
        bitmap.width,
        ViewUtils.dpToPx(210)
      )

      bindingManufacturer.tophalfImage.setImageBitmap(croppedBitmap)

      // The composition loads asynchronously. The animation starts only in the listener, once
      // loading has finished.
      LottieCompositionFactory
        .fromAsset(this, "mnu_purchase_confetti_box.json")
        .addListener { composition ->
          bindingManufacturer.animationView.setComposition(composition)
          bindingManufacturer.animationView.playAnimation()
        }

      bindingManufacturer.btnBrowseParcels.setOnSingleClickListener { navigateAfterPurchase(this) }

    } else {
      val view = layoutInflater.inflate(R.layout.purchase_success_view, null, false)
      requireView<LottieAnimationView>(view, R.id.animationView)
      val btnNegative = requireView<Button>(view, R.id.btnNegative)
      val btnPositive = requireView<Button>(view, R.id.btnPositive)
      val descriptionView = requireView<TextView>(view, R.id.description)
      val image = requireView<ImageView>(view, R.id.image)
      val layout = view as ConstraintLayout
      val sharingLayout = requireView<LinearLayout>(view, R.id.sharingLayout)
      val titleView = requireView<TextView>(view, R.id.title)
      val tvHashTag = requireView<TextView>(view, R.id.tvHashTag)
      binding = PurchaseSuccessViewBinding(
        btnNegative,
        btnPositive,
        descriptionView,
        image,
        layout,
        sharingLayout,
        titleView,
        tvHashTag
      )
      setContentView(layout)

      // A missing isCharity entry counts as false. INVISIBLE rather than GONE keeps the hidden
      // views' space in the layout.
      if (viewModel.savedStateHandle.get<Boolean>("isCharity") == true) {

        binding.tvHashTag.visibility = View.INVISIBLE
        binding.sharingLayout.visibility = View.INVISIBLE
        binding.btnNegative.visibility = View.INVISIBLE

        with(binding.btnPositive) {
          visibility = View.VISIBLE
          text = getString(R.string.charity_post_purchase_positive_btn)
          setOnSingleClickListener { navigateAfterPurchase(this@PurchaseSuccessActivity) }
        }

        val title = getString(R.string.charity_post_purchase_title)
        binding.title.text = title
        val description = getString(R.string.charity_post_purchase_description)
        binding.description.text = description
      } else {
        callbackManager = CallbackHandler()
        // The view model receives the same handler that onActivityResult feeds, so results reach
        // whatever the view model registered on it.
        viewModel.callbackManager = callbackManager

        val sharer = ShareHelper(this)
        val context: Context = sharer.context
        viewModel.sharer = sharer

        val shareButtons = ArrayList<Button>()

        // getApplicationInfo throws NameNotFoundException when the package is not installed. That
        // exception turns each check into a boolean.
        val hasFacebook = try {
          context.packageManager.getApplicationInfo("com.facebook.katana", 0)
          true
        } catch (e: PackageManager.NameNotFoundException) {
          false
        }
        if (hasFacebook) {
          shareButtons.add(sharer.createShareButton(SharePlatform.FACEBOOK, R.drawable.share_button_facebook_purchase))
        }

        val hasInstagram = try {
          context.packageManager.getApplicationInfo("com.instagram.android", 0)
          true
        } catch (e: PackageManager.NameNotFoundException) {
          false
        }
        if (hasInstagram) {
          shareButtons.add(sharer.createShareButton(SharePlatform.INSTAGRAM, R.drawable.share_button_instagram_purchase))
        }

        val hasSnapchat = try {
          context.packageManager.getApplicationInfo("com.snapchat.android", 0)
          true
        } catch (e: PackageManager.NameNotFoundException) {
          false
        }
        if (hasSnapchat) {
          shareButtons.add(sharer.createShareButton(SharePlatform.SNAPCHAT, R.drawable.share_button_snapchat_purchase))
        }

        val hasTwitter = try {
          context.packageManager.getApplicationInfo("com.twitter.android", 0)
          true
        } catch (e: PackageManager.NameNotFoundException) {
          false
        }
        // Twitter is added only if at most two buttons already exist. With Facebook, Instagram and
        // Snapchat all present, the list has three, so Twitter is skipped and the generic button
        // makes four. There can therefore never be more than four buttons.
        if (hasTwitter && shareButtons.size <= 2) {
          shareButtons.add(sharer.createShareButton(SharePlatform.TWITTER, R.drawable.share_button_twitter_purchase))
        }

        // The generic button is always added, so the row is never empty.
        shareButtons.add(sharer.createShareButton(SharePlatform.GENERIC, R.drawable.share_button_generic_purchase))

        // Tapping any share button disables all of them. They become clickable again only through
        // hasShared or onCancel.
        shareButtons.forEach { shareButton ->
          binding.sharingLayout.addView(shareButton)
          buttons.add(shareButton)
          shareButton.setOnClickListener {
            buttons.forEach { button -> button.isClickable = false }
            JalriLinClickListener(4, this).onClick(it)
          }
        }

        // The view model posts share intents, and this observer starts them. Observing with the
        // activity as owner means delivery happens only while the activity is at least started.
        val resultIntentObserver = Observer<Intent> { startActivity(it) }
        val loadingStateObserver = Observer<Boolean> { if (it) loadingPopup.show() else loadingPopup.hide() }
        // The emitted value is ignored, so any emission from hasShared, even false, re-enables
        // every share button.
        val hasSharedObserver = Observer<Boolean> { buttons.forEach { button -> button.isClickable = true } }

        viewModel.resultIntent.observe(this, resultIntentObserver)
        viewModel.loadingState.observe(this, loadingStateObserver)
        viewModel.hasShared.observe(this, hasSharedObserver)
        binding.btnNegative.setOnSingleClickListener { navigateAfterPurchase(this) }
        binding.btnPositive.setOnSingleClickListener { navigateAfterPurchase(this) }

        // -> track the magic bags, once: a screen recreated from saved state counted them already
        val impact: Impact = AppSettings.getImpact()
        impact.magicBagCount =
          impact.magicBagCount + (viewModel.savedStateHandle.get<Int>("quantity")?.takeIf { savedInstanceState == null } ?: 0)

        AppSettings.saveImpact(impact)
      }
    }

    applyInsetsListener()
    // backPressedCallback is a property initializer, so it already exists here even though it is
    // declared further down. onDestroy removes it again.
    onBackPressedDispatcher.addCallback(backPressedCallback)
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    if (!viewModel.isManufacture() && this::binding.isInitialized) {
      // The popup shows 500 ms later on the main looper, but only if the matching binding was set.
      // Nothing cancels the posted show; the popup goes away only on a later hide, such as from
      // onResume, back, or loadingState turning false.
      Handler(Looper.getMainLooper()).postDelayed(
        { loadingPopup.show() },
        500L
      )
    } else if (viewModel.isManufacture() && this::bindingManufacturer.isInitialized) {
      Handler(Looper.getMainLooper()).postDelayed(
        { loadingPopup.show() },
        500L
      )
    }
  }

  fun requireViewModel(): PurchaseSuccessViewModel = viewModel

  /** An Instagram activity was picked in the share-target sheet: the share to it starts. */
  fun onShareTargetSelected(target: ShareTarget) {
    // The target is stored before the runnable is posted. Handler.post runs it on a later loop
    // pass, so the view model already holds the pick by then.
    viewModel.shareTarget = target
    Handler(Looper.getMainLooper()).post(DispatchRunnable(11, this))
  }

  /** The share-target sheet was closed without a pick: the share buttons work again. */
  fun onShareDialogDismissed() {
    buttons.forEach { it.isClickable = true }
    // This uses value rather than postValue, so it must be called on the main thread.
    viewModel.loadingState.value = false
  }

  override fun onCancel(dialog: DialogInterface?) {
    buttons.forEach { it.isClickable = true }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Results are forwarded only on the share path, the one path where the handler was created.
    if (this::callbackManager.isInitialized) callbackManager.onActivityResult(requestCode, resultCode, data)
  }

  public override fun onDestroy() {
    super.onDestroy()

    // The view model can outlive this activity across recreation. Dropping the helper, which was
    // built with this activity as its context, together with the handler keeps them from being
    // held past destroy.
    viewModel.apply {
      sharer = null
      callbackManager = null
    }

    backPressedCallback.remove()
  }

  override fun onResume() {
    super.onResume()
    loadingPopup.hide()
  }

  val backPressedCallback = object : OnBackPressedCallback(true) {
    // Hiding the popup before finish means it is not left showing once the screen goes away.
    override fun handleOnBackPressed() {
      loadingPopup.hide()
      finish()
      overridePendingTransition(
        R.anim.slide_in_from_left_to_right,
        R.anim.slide_out_from_left_to_right
      )
    }
  }

  override fun onBackPressed() {
    // super goes through the OnBackPressedDispatcher, so backPressedCallback runs first and
    // finishes the activity. The hide and transition here then repeat its work.
    super.onBackPressed()
    loadingPopup.hide()
    overridePendingTransition(
      R.anim.slide_in_from_left_to_right,
      R.anim.slide_out_from_left_to_right
    )
  }
}
