package com.app.tgtg.activities.postpurchase.success.purchase

import app.analytics.AnalyticsEvent
import app.analytics.EventTrackingManager
import android.content.Intent
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.dialogsupport.CallbackHandler
import app.sharing.ShareTarget
import android.content.ComponentName
import androidx.lifecycle.MutableLiveData
import share.ShareHelper

/**
 * All screen inputs are read from savedStateHandle by key; absent keys fall back to null or false.
 */
class PurchaseSuccessViewModel(
  val savedStateHandle: SavedStateHandle,
  val analytics: EventTrackingManager
) : ViewModel() {

  /**
   * Set by the activity while it is alive and cleared in its onDestroy.
   */
  var sharer: ShareHelper? = null
  var callbackManager: CallbackHandler? = null

  val resultIntent = MutableLiveData<Intent>()
  val loadingState = MutableLiveData<Boolean>()
  /** Set once a share was started: the share buttons become clickable again. */
  val hasShared = MutableLiveData<Boolean>()
  val sharingEnabled = MutableLiveData<Boolean>()

  fun getSharingUrl(): String? {
    return savedStateHandle.get<String>("sharingUrl")
  }

  /**
   * A missing "isManufacture" entry means the regular purchase screen.
   */
  fun isManufacture(): Boolean = savedStateHandle.get<Boolean>("isManufacture") ?: false

  /**
   * channel may be null, and the null is sent as the "Media" value.
   */
  fun trackSharingInitiated(channel: String?) {
    analytics.logEvent(
      AnalyticsEvent.CORE_SHARING_INITIATED,
      hashMapOf(
        "Type" to "Post_Purchase",
        "Media" to channel
      )
    )
  }

  /** The Instagram activity the user picked in the share-target sheet. */
  var shareTarget: ShareTarget? = null

  /** Set while a share is being prepared: the loading popup shows. */
  val shareRequested: MutableLiveData<Boolean> get() = loadingState

  /** Set once the screen is ready to share. */
  val ready: MutableLiveData<Boolean> get() = sharingEnabled

  fun logShare(channel: String?) = trackSharingInitiated(channel)

  /** A Facebook share went through: the loading popup closes. */
  fun onShareCompleted() {
    loadingState.postValue(false)
  }

  /** Shares the purchase's link to Snapchat; the intent is posted for the screen to start. */
  suspend fun launchSnapAsync() {
    val url = getSharingUrl()
    if (!url.isNullOrEmpty()) {
      resultIntent.postValue(Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        setPackage("com.snapchat.android")
        putExtra(Intent.EXTRA_TEXT, url)
      })
    }
    loadingState.postValue(false)
  }

  /** Shares the purchase's link to the Instagram activity picked; the intent is posted for the screen. */
  suspend fun launchInstagramAsync() {
    val url = getSharingUrl()
    val target = shareTarget
    if (!url.isNullOrEmpty() && target != null) {
      resultIntent.postValue(Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        component = ComponentName("com.instagram.android", target.className)
        putExtra(Intent.EXTRA_TEXT, url)
      })
    }
    loadingState.postValue(false)
  }
}
