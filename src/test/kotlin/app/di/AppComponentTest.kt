/*
 * Exercises the dependency graph that MainApplication generates under Robolectric: component
 * scoping, the Hilt view-model map, a repository call, a WorkManager worker and activity view
 * models. Each test gets the AppComponent by casting generatedComponent(). Tests that reach the
 * network first call pointAtServer, so the app talks to the StandInApiServer that is started per
 * test instance and stopped in stop().
 */
package app.di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelProvider
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import api.AuthService
import app.di.ActivityRetainedComponentImpl
import app.di.AppComponent
import app.di.ViewModelFactoryImpl
import app.settings.AppSettings
import com.app.tgtg.MainApplication
import com.app.tgtg.activities.main.MainActivityViewModel
import com.app.tgtg.model.remote.Server
import com.app.tgtg.tasks.RedeemWorker
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import stubs.api.StandInApiServer
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class AppComponentTest {
    private val server = StandInApiServer().start()

    @After fun stop() = server.stop()

    private fun pointAtServer() {
        // Writes the server as JSON under currentServer and then nulls AuthService.currentServer,
        // so no cached server is left and later API clients take the saved one.
        AppSettings.settings.edit().putString("currentServer", Server("Stand-in", server.url, false).toJson()).commit()
        AuthService.currentServer = null
    }

    @Test fun appStartsWithComponent() {
        val app = RuntimeEnvironment.getApplication() as MainApplication
        assertNotNull(app.workerFactory)
        assertNotNull(app.lifecycleListener)
        val component = app.generatedComponent() as AppComponent
        // Two get() calls return the same instance, so the user repository is held once per
        // component.
        assertSame(component.userRepositoryProvider.get(), component.userRepositoryProvider.get())
    }

    @Test fun viewModelFromFactory() {
        val app = RuntimeEnvironment.getApplication() as MainApplication
        val component = app.generatedComponent() as AppComponent
        val impl = ViewModelFactoryImpl(component, ActivityRetainedComponentImpl(component), SavedStateHandle())
        val map = impl.getHiltViewModelMap()
        // The count pins the number of registered view models, so adding or removing one means
        // changing this number.
        assertEquals(43, map.size)
        val vm = map[MainActivityViewModel::class.java.name]!!.get() as MainActivityViewModel
        // The view model gets the same user repository instance that the component hands out.
        assertSame(component.userRepositoryProvider.get(), vm.userRepository)
    }

    @Test fun repositoryReachesServer() {
        val app = RuntimeEnvironment.getApplication() as MainApplication
        pointAtServer()
        val component = app.generatedComponent() as AppComponent
        val settings = runBlocking { component.appRepositoryProvider.get().getAppSettings() }
        assertNotNull(settings)
    }

    @Test fun workerFactoryBuildsRedeemWorker() {
        val app = RuntimeEnvironment.getApplication() as MainApplication
        pointAtServer()
        val request = OneTimeWorkRequestBuilder<RedeemWorker>().build()
        val wm = WorkManager.getInstance(app)
        // Waits up to ten seconds for WorkManager to accept the request before polling its state.
        wm.enqueue(request).result.get(10, TimeUnit.SECONDS)
        var info: WorkInfo? = null
        // Polls at most 100 times, 100 ms apart, which is about ten seconds, and idles the main
        // looper each round so work posted there can run; info keeps the last state seen.
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            info = wm.getWorkInfoById(request.id).get()
            if (info?.state?.isFinished == true) break
            Thread.sleep(100)
        }
        assertEquals(WorkInfo.State.SUCCEEDED, info?.state)
    }

    @Test fun splashActivityViewModels() {
        pointAtServer()
        val controller = Robolectric.buildActivity(com.app.tgtg.activities.login.SplashActivity::class.java)
        val activity = controller.setup().get()
        val vm = ViewModelProvider(activity)[com.app.tgtg.activities.login.SplashViewModel::class.java]
        assertNotNull(vm)
    }

    @Test fun everyViewModelIsBuilt() {
        val app = RuntimeEnvironment.getApplication() as MainApplication
        val component = app.generatedComponent() as AppComponent
        val impl = ViewModelFactoryImpl(component, ActivityRetainedComponentImpl(component), SavedStateHandle())
        val failures = mutableListOf<String>()
        for ((name, provider) in impl.getHiltViewModelMap()) {
            // Catches every Throwable so that one failing provider does not hide the others, and
            // records each failure as its name plus the error.
            try { provider.get() } catch (t: Throwable) { failures += name + ": " + t }
        }
        // The joined failures are the assertion message, so an empty list passes and any failure
        // prints all of them at once.
        assertEquals(failures.joinToString("\n"), 0, failures.size)
    }
}
