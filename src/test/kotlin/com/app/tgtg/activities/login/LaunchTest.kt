package com.app.tgtg.activities.login

import android.content.Intent
import android.os.Looper
import android.widget.Button
import app.settings.AppSettings
import api.AuthService
import com.app.tgtg.R
import com.app.tgtg.activities.login.LoginActivity
import com.app.tgtg.activities.login.SplashActivity
import com.app.tgtg.model.remote.Server
import cookies.CookiesDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.api.StandInApiServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    companion object { val server = StandInApiServer().start() }

    @Before
    fun setUp() {
        AppSettings.init(RuntimeEnvironment.getApplication())
        AppSettings.settings.edit()
            .putString("currentServer", Server("Stand-in", server.url, false).toJson())
            .putString("environmentListUrl", server.url + "env/v1/list.json")
            .commit()
        AuthService.instance = null
        AuthService.currentServer = null
        // a first start: no session left over from another test
        db.CountryInfo.instance.logout()
    }

    private fun settle(seconds: Long = 2) {
        repeat(20) {
            Thread.sleep(100)
            ShadowLooper.idleMainLooper()
        }
        ShadowLooper.idleMainLooper(seconds, java.util.concurrent.TimeUnit.SECONDS)
        repeat(10) {
            Thread.sleep(100)
            ShadowLooper.idleMainLooper()
        }
    }

    @Test
    fun firstStartShowsConsentThenTheLoginScreen() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        settle()
        val dialog = splash.supportFragmentManager.findFragmentByTag("Cookies Fragment") as CookiesDialogFragment?
        assertNotNull("consent dialog", dialog)
        dialog!!.binding.acceptAllButton.performClick()
        settle()
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        assertTrue(AppSettings.trackingSettings.isStored)
    }

    @Test
    fun helpCentreWalksTopicQuestionAnswer() {
        val intent = Intent(RuntimeEnvironment.getApplication(), com.app.tgtg.activities.helpdesk.HelpCenterActivity::class.java)
        val activity = Robolectric.buildActivity(com.app.tgtg.activities.helpdesk.HelpCenterActivity::class.java, intent).setup().get()
        settle()
        val vm = androidx.lifecycle.ViewModelProvider(activity)[com.app.tgtg.activities.helpdesk.HelpCenterViewModel::class.java]
        vm.selectTopic(com.app.tgtg.activities.helpdesk.HelpCenterViewModel.HelpCenterTopic.OrderTopic())
        settle()
        vm.selectedQuestion = vm.selectedHelpDeskTopic!!.questions[0]
        vm.selectTopic(com.app.tgtg.activities.helpdesk.HelpCenterViewModel.HelpCenterTopic.QuestionTopic())
        settle()
        val nav = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_container) as androidx.navigation.fragment.NavHostFragment).navController
        assertEquals(R.id.answerFragment, nav.currentDestination?.id)
    }
}
