/*
 * Checks that AppSettings keeps consent, impact and tokens across a second init on the same
 * context. It also checks that logging out through CountryInfo removes both the refresh token and
 * the access token.
 */
package app.settings

import com.app.tgtg.model.remote.user.response.Impact
import db.CountryInfo
import model.TrackingConsentState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppSettingsTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun valuesSurviveANewStoreAndLogoutClearsTheSession() {
        AppSettings.init(context)
        // A fresh store has no consent answer saved yet.
        assertFalse(AppSettings.getTrackingSettings().isStored)
        AppSettings.saveTrackingSettings(TrackingConsentState(accepted = true, shown = true, trackingEnabled = true))
        AppSettings.saveImpact(Impact(magicBagCount = 3))
        // Tokens are saved through CountryInfo but read back from AppSettings.settings under
        // refreshToken, so both use the same store.
        CountryInfo.instance.saveTokens("access", "refresh", 60)

        // a restart: the store opens its preferences again, a new session reads them
        AppSettings.init(context)
        val consent = AppSettings.getTrackingSettings()
        // Saving trackingEnabled true also reads back thirdPartyEnabled true.
        assertTrue(consent.isStored && consent.trackingEnabled && consent.thirdPartyEnabled)
        assertEquals(3, AppSettings.impact.magicBagCount)
        assertEquals("refresh", AppSettings.settings.getString("refreshToken", null))

        // Logging out clears the stored refresh token and the in-memory access token.
        CountryInfo.instance.logout()
        assertNull(AppSettings.settings.getString("refreshToken", null))
        assertNull(CountryInfo.instance.accessToken)
    }
}
