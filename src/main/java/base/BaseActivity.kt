package base

import android.content.Context
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.di.ActivityComponentImpl
import app.di.Injection
import app.settings.AppSettings
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder
import lifecycle.ViewModelFactories
import observers.EventObserver
import java.util.Collections
import java.util.WeakHashMap

/**
 * The base of the app's activities. It does what the DI's generated base class would: the
 * activity gets its component (under a retained component that outlives configuration changes),
 * its fields and those of its fragments are injected from it, and its view models come from the
 * app's view-model factory. It also hands the system bars' insets to the screen ([applyInsets])
 * and keeps the screen's event observers until it is destroyed ([addDisposable]).
 */
open class BaseActivity : AppCompatActivity(), GeneratedComponentManagerHolder {

    /** The heights the system bars take at the top and the bottom of the screen, in pixels. */
    data class Insets(val top: Int, val bottom: Int)

    private val componentManager: ActivityComponentManager by lazy { ActivityComponentManager(this) }
    private var savedStateHandleHolder: SavedStateHandleHolder? = null
    private var injected = false
    private val eventObservers = mutableListOf<EventObserver<*>>()
    private val insetsHandlers = mutableListOf<(Insets) -> Unit>()

    private val injectedFragments: MutableSet<Fragment> = Collections.newSetFromMap(WeakHashMap())

    init {
        addOnContextAvailableListener { inject() }
        // Each fragment of this activity gets its fields once, before it first attaches.
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentPreAttached(fm: FragmentManager, f: Fragment, context: Context) {
                if (injectedFragments.add(f)) {
                    val component = activityComponent().fragmentComponentBuilder().fragment(f).build()
                    Injection.injectFragment(component, f)
                }
            }
        }, true)
    }

    override fun componentManager(): GeneratedComponentManager<*> = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    /** This activity's component. */
    fun activityComponent(): ActivityComponentImpl = generatedComponent() as ActivityComponentImpl

    protected open fun inject() {
        if (!injected) {
            injected = true
            Injection.injectActivity(activityComponent(), this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val holder = componentManager.savedStateHandleHolder
        savedStateHandleHolder = holder
        if (holder.isInvalid) {
            holder.setExtras(defaultViewModelCreationExtras)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        savedStateHandleHolder?.clear()
        eventObservers.forEach { it.dispose() }
        eventObservers.clear()
    }

    /** The app's screen events. */
    fun eventStream(): EventStream = EventStream

    /** Keeps [observer] until this screen is destroyed, then disposes of it. */
    fun addDisposable(observer: EventObserver<*>) {
        eventObservers += observer
    }

    /** The observers this screen disposes of when it is destroyed. */
    fun disposables(): MutableList<EventObserver<*>> = eventObservers

    /** Hands the app's screen events to [observer]. */
    fun subscribeEvents(observer: EventObserver<Any>) {
        EventStream.subscribe(observer)
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = ViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    /** Hands the system bars' insets to [handler] each time they change. */
    fun applyInsets(handler: (Insets) -> Unit) {
        if (insetsHandlers.isEmpty()) {
            ViewCompat.setOnApplyWindowInsetsListener(window.decorView) { view, windowInsets ->
                val bars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
                val insets = Insets(bars.top, bars.bottom)
                insetsHandlers.toList().forEach { it(insets) }
                ViewCompat.onApplyWindowInsets(view, windowInsets)
            }
        }
        insetsHandlers += handler
        ViewCompat.requestApplyInsets(window.decorView)
    }

    /**
     * Saves the IAB US privacy string that ad and attribution SDKs read ("IABUSPrivacy_String" in
     * the default preferences): notice given, and the sale of data opted out unless the user
     * consents to marketing.
     */
    fun setUSPAds() {
        val optedOut = !AppSettings.getTrackingSettings().thirdPartyEnabled
        PreferenceManager.getDefaultSharedPreferences(this).edit()
            .putString(US_PRIVACY_KEY, if (optedOut) "1YYN" else "1YNN")
            .apply()
    }

    /** Pads the screen's content by the system bars' insets, each time they change. */
    fun applyInsetsListener() {
        val content = findViewById<ViewGroup>(android.R.id.content).getChildAt(0) ?: return
        applyInsets { insets ->
            content.setPadding(content.paddingLeft, insets.top, content.paddingRight, insets.bottom)
        }
    }

    private companion object {
        const val US_PRIVACY_KEY = "IABUSPrivacy_String"
    }
}
