/*
 * Routes a view click to one of eleven actions picked by kind, each of which first casts obj to
 * the screen, dialog or task it works on, so obj must match its kind; any other kind does nothing.
 * Several branches call one method on that object. Kind 4 drives sharing from the purchase success
 * screen: one tag opens a share-target sheet, and the others either launch the Facebook share
 * dialog or post an intent to the view model for the activity to start. Kind 9 keeps a tap counter
 * on the pop-up object across clicks and builds the debug pop-up on the seventh quick tap.
 */
package app.jalrilin

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistryOwner
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsEvent
import app.analytics.EventTrackingManager
import clicks.SafeClickListener
import app.dialogs.DebugPopUpWindow
import app.dialogs.FeedbackBottomSheetDialog
import app.dialogs.ShareTargetsDialog
import app.dialogsupport.CallbackHandler
import app.dialogsupport.DialogBase
import app.dialogsupport.DialogLogger
import app.dialogsupport.DialogResultCallback
import app.dialogsupport.DialogResultContract
import app.dialogsupport.ModeResult
import app.map.LatLng2
import app.safety.SafeCall
import app.sharecontent.LinkContentBuilder
import app.sharecontent.ShareLinkContent
import app.sharedialog.ShareDialogBuilder
import app.sharing.ResultCallback
import app.sharing.ShareTarget
import app.sharing.SharingButtonTag
import app.sharing.SharingContent
import app.tasks.SharingTask
import app.util.ViewUtils
import com.app.tgtg.R
import com.app.tgtg.activities.main.fragments.manufacturers.ManufacturerItemDetailsActivity
import com.app.tgtg.activities.postpurchase.success.purchase.PurchaseSuccessActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.AccountDetailsActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.privacyaction.PrivacyActionActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.TrackingConsentActivity
import com.app.tgtg.activities.tabmorestuff.contactus.autorefund.AutoRefundActivity
import com.app.tgtg.model.remote.feedback.FeedbackRating
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.model.remote.support.RefundType
import com.facebook.FacebookException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import android.content.Context

/**
 * kind is fixed at construction and picks the branch in onClick; a mismatched obj fails with
 * ClassCastException at the cast.
 */
class JalriLinClickListener(
  val kind: Int,
  val obj: Any
) : View.OnClickListener {

  override fun onClick(view: View) {
    when (kind) {
      // Acts only when the user location is known, and then prefers the saved bounds over
      // recentring on the user's own coordinates.
      0 -> {
        val fragment = obj as FragmentJalriLin
        if (fragment.userLocation != null) {
          val marker = fragment.savedBounds
          if (marker != null) {
            fragment.mapAdapter.moveCameraTo(marker, null, null)
          } else {
            fragment.centerMapOn(
              LatLng2(
                fragment.userLocation!!.latitude,
                fragment.userLocation!!.longitude
              )
            )
          }
        }
      }

      // Hands the task's item to its callback.
      1 -> {
        val task = obj as SharingTask
        task.callback.onSelected(task.item)
      }

      // Runs only once the view model holds an item; it logs the share event, then opens the
      // system chooser with a plain-text link built from the item id.
      2 -> {
        val activity = obj as ManufacturerItemDetailsActivity
        (activity.viewModel.item.value as Item?)?.let {
          val vm = activity.viewModel
          vm.analytics.logEvent(AnalyticsEvent.ACTION_SHARE_ITEM_INITIATED)
          ViewUtils.dpToPx(48)
          ViewUtils.dpToPx(10)
          val url = "https://share.app.example/item/" + it.information.itemId + "/delivery"
          val intent = Intent(Intent.ACTION_SEND)
          intent.setType("text/plain")
          intent.putExtra(Intent.EXTRA_TEXT, url)
          intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
          activity.startActivity(Intent.createChooser(intent, ""))
        }
      }

      // Forwards the click to the dialog's action listener.
      3 -> (obj as ShareTargetsDialog).onActionListener.onAction()
      4 -> {
        val activity = (obj as PurchaseSuccessActivity)
        // For the Instagram tag, the sheet lists every activity in that package that accepts an
        // image send; sharer must be non-null here, or the non-null assertion throws.
        if (view.tag == SharingButtonTag.INSTAGRAM) {
          val sharer = activity.viewModel.sharer!!
          val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "image/*"
            setPackage("com.instagram.android")
          }

          // Targets are resolved through the sharer's context, not the activity's
          val context = sharer.context
          val packageManager = context.packageManager
          // No matching activities gives an empty list, and the sheet is still shown.
          val resolveInfoList = context.packageManager.queryIntentActivities(shareIntent, 0)
          val sharingTargets = resolveInfoList.map { resolveInfo ->
            val drawable = resolveInfo.loadIcon(packageManager)
            val name = resolveInfo.loadLabel(packageManager).toString()
            val className = resolveInfo.activityInfo.name
            ShareTarget(drawable, name, className)
          }

          // Picking a target and closing the sheet are both reported back to the activity.
          val onTargetClick: (ShareTarget) -> Unit = { sharingTarget ->
            activity.onShareTargetSelected(sharingTarget)
          }

          val onCloseClick: () -> Unit = {
            activity.onShareDialogDismissed()
          }

          val bottomSheetDialog = ShareTargetsDialog(activity, sharingTargets, onTargetClick, onCloseClick, activity)
          bottomSheetDialog.show()
        } else {
          val vm = activity.viewModel
          // Every other tag must be a SharingButtonTag; nothing changes when there is no sharer.
          val tag = view.tag as SharingButtonTag
          if (vm.sharer == null) return

          // Both flags are set before the tag is examined, so they hold on every path below,
          // including the early return for a missing callback manager.
          vm.hasShared.value = true
          vm.loadingState.value = true
          when (tag) {
            // Facebook path: needs a callback manager and a non-empty sharing URL, builds link
            // content with a hashtag, picks a mode handler, launches the resulting app call, then
            // registers the completion callback.
            SharingButtonTag.FACEBOOK -> {
              if (vm.callbackManager == null) return

              val sharingUrl = vm.getSharingUrl()
              if (!sharingUrl.isNullOrEmpty() && vm.callbackManager != null) {
                val sharer = vm.sharer
                if (sharer != null) {
                  val link = vm.getSharingUrl()!!
                  val callbackManager = vm.callbackManager!!
                  val onCompletion: () -> Unit = {
                    vm.onShareCompleted()
                  }
                  val linkContentBuilder = ShareLinkContent.Builder()
                  linkContentBuilder.contentUrl = Uri.parse(link)
                  val hashtagBuilder = LinkContentBuilder.Builder()
                  hashtagBuilder.hashtag = "#FoodRescue"
                  linkContentBuilder.shareHashtag = LinkContentBuilder(hashtagBuilder)
                  val linkContent = ShareLinkContent(linkContentBuilder)

                  // The sharer's context must be an Activity for this cast to succeed.
                  val shareDialog = ShareDialogBuilder(sharer.context as Activity)
                  // Mode handlers are filled from the defaults on first use.
                  if (shareDialog.modeHandlers == null) {
                    shareDialog.modeHandlers = shareDialog.defaultModeHandlers
                  }

                  val modes = shareDialog.modeHandlers
                    ?: throw NullPointerException(
                      "null cannot be cast to non-null type kotlin.collections.List<com.facebook.internal.FacebookDialogBase.ModeHandler<CONTENT of com.facebook.internal.FacebookDialogBase, RESULT of com.facebook.internal.FacebookDialogBase>>"
                    )

                  // The first handler able to show the content creates the app call
                  var modeResult: ModeResult? = null
                  // Example: with handlers A, B and C where only B can show the content, B's app
                  // call is used and C is never asked; if B throws a FacebookException, a base app
                  // call carrying that error is used instead.
                  for (modeHandler in modes) {
                    val anyModeHandler = modeHandler as DialogBase.ModeHandler
                    if (!anyModeHandler.canShow(linkContent)) {
                      continue
                    }

                    modeResult = try {
                      anyModeHandler.createAppCall(linkContent)
                    } catch (ex: FacebookException) {
                      val b = shareDialog.createBaseAppCall()
                      DialogLogger.setupForError(b, ex)
                      b
                    }
                    break
                  }

                  // Reached with no result only when no handler could show the content, giving an
                  // app call set up with an error.
                  val appCall: ModeResult = modeResult ?: shareDialog.createBaseAppCall().also {
                    DialogLogger.setupForError(
                      it,
                      FacebookException(
                        "Unable to show the provided content via the web or the installed version of the Facebook app. Some dialogs are only supported starting API 14."
                      )
                    )
                  }

                  val dialogActivity = shareDialog.activity
                  // An activity that owns a result registry gets a launcher registered per request
                  // code; any other activity falls back to startActivityForResult.
                  if (dialogActivity is ActivityResultRegistryOwner) {
                    val registry = dialogActivity.activityResultRegistry
                    val resultManager = shareDialog.callbackManager
                    var requestIntent: Intent? = null
                    // If the app call is flagged as crashing or the getter throws, requestIntent
                    // stays null and this path launches nothing.
                    if (!SafeCall.isObjectCrashing(appCall)) {
                      try {
                        requestIntent = appCall.requestIntent
                      } catch (e: Throwable) {
                        SafeCall.handleThrowable(appCall, e)
                      }
                    }

                    if (requestIntent != null) {
                      var requestCode = 0
                      if (!SafeCall.isObjectCrashing(appCall)) {
                        try {
                          requestCode = appCall.requestCode
                        } catch (e: Throwable) {
                          SafeCall.handleThrowable(appCall, e)
                        }
                      }

                      // The callback is given the reference before the launcher exists, and the
                      // element is filled right after register returns. Example: request code 5
                      // registers under the key "facebook-dialog-request-5".
                      val launcherRef = Ref.ObjectRef<ActivityResultLauncher<Intent>>()
                      val launcher = registry.register(
                        "facebook-dialog-request-$requestCode",
                        DialogResultContract(),
                        DialogResultCallback(resultManager, requestCode, launcherRef)
                      )
                      launcherRef.element = launcher
                      launcher.launch(requestIntent)
                      appCall.setPending()
                    }
                    appCall.setPending()
                  } else if (dialogActivity != null) {
                    var requestIntent: Intent? = null
                    var requestCode = 0
                    if (!SafeCall.isObjectCrashing(appCall)) {
                      try {
                        requestIntent = appCall.requestIntent
                      } catch (e: Throwable) {
                        SafeCall.handleThrowable(appCall, e)
                      }
                    }
                    if (!SafeCall.isObjectCrashing(appCall)) {
                      try {
                        requestCode = appCall.requestCode
                      } catch (e: Throwable) {
                        SafeCall.handleThrowable(appCall, e)
                      }
                    }

                    dialogActivity.startActivityForResult(requestIntent, requestCode)
                    appCall.setPending()
                  }

                  val c = ResultCallback(
                    onCompletion
                  )
                  // The check runs after the dialog has already been launched, so a wrong manager
                  // type throws only at this point.
                  if (callbackManager !is CallbackHandler) {
                    throw FacebookException("Unexpected CallbackManager, please use the provided Factory.")
                  }

                  // The first callback manager stored on the dialog is kept; a different one only
                  // logs a warning, and registration still uses the one passed here.
                  val registeredManager = shareDialog.callbackManager
                  if (registeredManager == null) {
                    shareDialog.callbackManager = callbackManager
                  } else if (registeredManager !== callbackManager) {
                    Log.w(
                      "FacebookDialog",
                      "You're registering a callback on a Facebook dialog with two different callback managers. It's almost wrong and may cause unexpected results. Only the first callback manager will be used for handling activity result with androidx."
                    )
                  }

                  shareDialog.registerCallbackImpl(
                    callbackManager,
                    c
                  )
                }

                // Tracking happens only when the URL was non-empty.
                vm.trackSharingInitiated("Facebook")
              }
            }

            // Makes sure loading shows, starts the snap share on the IO dispatcher in the view
            // model's scope, and tracks at once without waiting for it to finish.
            SharingButtonTag.SNAPCHAT -> {
              if (vm.loadingState.value != null) {
                if (!vm.loadingState.value!!) {
                  vm.loadingState.value = true
                }
              } else {
                vm.loadingState.value = true
              }

              vm.viewModelScope.launch(Dispatchers.IO) {
                vm.launchSnapAsync()
              }

              vm.trackSharingInitiated("Snapchat")
            }

            // Example: Uri.encode turns "#FoodRescue" into "%23FoodRescue" for the text parameter,
            // while the sharing URL is inserted as is. The intent is limited to the Twitter app
            // and posted to resultIntent rather than started here.
            SharingButtonTag.TWITTER -> {
              val sharingUrl = vm.getSharingUrl()
              if (!sharingUrl.isNullOrEmpty()) {
                // checkNotNull throws IllegalStateException if the sharer has been cleared since
                // the earlier check.
                checkNotNull(vm.sharer)
                val url = vm.getSharingUrl()!!
                val encodedHashtag = Uri.encode("#FoodRescue")
                val formattedUrl =
                  "https://twitter.com/intent/tweet?text=%s&url=%s".format(
                    encodedHashtag,
                    url
                  )
                val uri = Uri.parse(formattedUrl)
                val intent = Intent(Intent.ACTION_VIEW, uri).apply {
                  setPackage("com.twitter.android")
                }

                vm.resultIntent.value = intent
                vm.trackSharingInitiated("Twitter")
              }
            }

            // Posts a generic share intent for the sharing URL, to be started by whoever observes
            // resultIntent.
            SharingButtonTag.OTHER -> {
              val sharingUrl = vm.getSharingUrl()
              if (!sharingUrl.isNullOrEmpty()) {
                checkNotNull(vm.sharer)
                val intent = SharingContent.createShareIntent(
                  vm.getSharingUrl()!!,
                  null
                )
                vm.resultIntent.value = intent
                vm.trackSharingInitiated("Other")
              }
            }

            else -> {}
          }
        }
      }

      5 -> (obj as AccountDetailsActivity).onBackPressedDispatcher.onBackPressed()
      6 -> (obj as PrivacyActionActivity).finish()
      // Declines all three consent categories, sends them only when shouldSendConsent allows, then
      // still initialises tracking and logs an opt-in marked "Necessary" before closing.
      7 -> {
        val activity = obj as TrackingConsentActivity
        activity.viewModel.denyAnalyticsConsent()
        activity.viewModel.denyMarketingConsent()
        activity.viewModel.denyPersonalisationConsent()
        // Saving runs only when the screen was opened at the app's start.
        if (activity.viewModel.shouldSendConsent()) {
          activity.viewModel.sendConsent()
        }

        activity.initialiseAllTracking()
        EventTrackingManager.logEventWithProperty(
          AnalyticsEvent.ACTION_TRACKING_OPTIN,
          "Opt_In",
          "Necessary",
        )
        activity.finishOrGoBack()
      }

      // Selects a refund to the original payment method.
      8 -> (obj as AutoRefundActivity).selectRefundType(RefundType.ORIGINAL_PAYMENT)
      9 -> {
        obj as DebugPopUpWindow
        // Seven taps within three seconds of each other open the debug pop-up
        val timeStamp = System.currentTimeMillis()
        // Example: taps at 0, 1000 and 2500 ms count 1, 2 and 3. A tap at 6000 ms is 3500 ms after
        // the last one, so the count restarts at 1. A gap of exactly 3000 ms still counts, and a
        // lastTapTime of 0 is treated as a first tap.
        if (obj.lastTapTime == 0L || timeStamp - obj.lastTapTime > 3000L) {
          obj.lastTapTime = timeStamp
          obj.tapCount = 1
        } else {
          obj.lastTapTime = timeStamp
          obj.tapCount++
        }

        // The pop-up is built only when the count equals 7, so an eighth quick tap does not reopen
        // it until the count restarts.
        if (obj.tapCount == 7) {
          val layoutInflater =
            obj.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
          obj.contentView =
            layoutInflater.inflate(R.layout.debug_build_pop_up, null)
          if (obj.contentView != null) {
            // -2 and -1 are the layout constants for wrap-content width and match-parent height.
            obj.popupWindow = PopupWindow(obj.contentView, -2, -1)
            val contentView = obj.contentView!!
            obj.confirmButton = contentView.findViewById(R.id.btnConfirm)
            obj.cancelButton = contentView.findViewById(R.id.btnCancel)
            obj.serverGroup = contentView.findViewById(R.id.rgServerSelector)
            // The server list loads only when the activity is a CoroutineScope; otherwise the
            // radio group keeps its inflated contents.
            val coroutineScope = obj.activity
            if (coroutineScope is CoroutineScope) {
              coroutineScope.launch {
                obj.loadServerList()
              }
            }

            obj.confirmButton?.setOnClickListener(SafeClickListener {
              obj.onConfirmClicked()
            })

            obj.cancelButton?.setOnClickListener(SafeClickListener {
              obj.onCancelClicked()
            })

            // Focus is enabled before the window is shown centred on the anchor, and dimming is
            // applied afterwards.
            obj.popupWindow!!.isFocusable = true
            obj.popupWindow!!.showAtLocation(obj.anchor, Gravity.CENTER, 0, 0)
            ViewUtils.dimBehind(obj.popupWindow!!)
          }
        }
      }

      // Records a one-star rating.
      10 -> (obj as FeedbackBottomSheetDialog).setRating(FeedbackRating.ONE)
    }
  }
}
