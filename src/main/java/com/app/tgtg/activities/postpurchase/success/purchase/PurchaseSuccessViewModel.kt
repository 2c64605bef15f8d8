package com.app.tgtg.activities.postpurchase.success.purchase

import app.analytics.AnalyticsEvent
import app.analytics.EventTrackingManager
import android.content.Intent
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import callbacks.ResultCallbackRegistry
import livedata.LiveDataHolder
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
  var callbackManager: ResultCallbackRegistry? = null

  val resultIntent = LiveDataHolder<Intent>()
  val loadingState = LiveDataHolder<Boolean>()
  val errorState = LiveDataHolder<Boolean>()
  val sharingEnabled = LiveDataHolder<Boolean>()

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
    analytics.dispatchEvent(
      AnalyticsEvent.CORE_SHARING_INITIATED,
      hashMapOf(
        "Type" to "Post_Purchase",
        "Media" to channel
      )
    )
  }
}
