package com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent

import android.app.Activity
import android.content.Context
import app.settings.AppSettings

/**
 * Publishes the user's marketing choice to ad SDKs as the IAB US Privacy string, which they read
 * from the app's default shared preferences: "1YNN" when marketing is allowed, "1YYN" (opted
 * out of the sale of personal data) when it is not.
 */
fun Activity.setUSPAds() {
    val optedOut = !AppSettings.getTrackingSettings().thirdPartyEnabled
    getSharedPreferences(packageName + "_preferences", Context.MODE_PRIVATE).edit()
        .putString("IABUSPrivacy_String", if (optedOut) "1YYN" else "1YNN")
        .apply()
}
