/*
 * Application base that owns the app-wide component and injects the application with it. The
 * component manager builds the component through the supplier below from six modules, and
 * generatedComponent hands that component out. onCreate uses it to inject this application once,
 * before calling the platform's onCreate.
 */
package app.di;

import android.app.Application;

import androidx.compose.ui.platform.PlatformModule;
import androidx.lifecycle.LifecycleModule;

import com.app.tgtg.MainApplication;

import component.ComponentOwner;
import config.ConfigModule;
import context.ContextModule;
import data.DataModule;
import modules.CoreModule;

public abstract class HiltApplication extends Application implements ComponentOwner {

  /**
   * The get() callback builds the app component from the modules below; ContextModule receives this
   * application.
   */
  public final dagger.hilt.android.internal.managers.ApplicationComponentManager componentManager =
      new dagger.hilt.android.internal.managers.ApplicationComponentManager(
    new dagger.hilt.android.internal.managers.ComponentSupplier() {
      public final AppComponent get() {
        // Only the context module takes an argument, which is this application instance.
        final ContextModule contextModule = new ContextModule(HiltApplication.this);
        final LifecycleModule lifecycleModule = new LifecycleModule();
        final CoreModule coreModule = new CoreModule();
        final PlatformModule platformModule = new PlatformModule();
        final ConfigModule configModule = new ConfigModule();
        final DataModule dataModule = new DataModule();
        return new AppComponent(contextModule, lifecycleModule, coreModule, platformModule,
            configModule, dataModule);
      }
    });

  /**
   * Keeps injection to a single run if onCreate is reached again.
   */
  public boolean injected = false;

  @Override
  public final Object generatedComponent() {
    return componentManager.generatedComponent();
  }

  @Override
  public void onCreate() {
    // Injection runs before super.onCreate. The casts require the component to implement
    // MainApplicationInjector and this object to be a MainApplication.
    if (!injected) {
      injected = true;
      ((MainApplicationInjector) this.generatedComponent()).injectMainApplication(((MainApplication) this));
    }
    super.onCreate();
  }
}
