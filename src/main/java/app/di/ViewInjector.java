/*
 * View-level injector that fills fields on custom views from the app component, the only component
 * it holds. Most views get a new ExperimentManager of their own on every injection. The store card
 * instead takes its impression helper from the app component's provider.
 */
package app.di;

import com.app.tgtg.activities.main.fragments.browse.ui.filter.FilterListView;
import com.app.tgtg.customview.DiscoverLocationView;

import app.browse.BrowseItemView;
import app.filters.FilterOptionView;
import app.storecard.StoreCardView;
import app.util.ExperimentManager;

public final class ViewInjector extends ViewInjectorBase {
  public final AppComponent singletonComponent;
  public ViewInjector(
      final AppComponent singletonComponent) {
    this.singletonComponent = singletonComponent;
  }

  @Override
  public void injectDiscoverLocationView(final DiscoverLocationView v) {
    v.experimentManager = new ExperimentManager();
  }

  @Override
  public void injectFilterOptionView(final FilterOptionView v) {
    v.experimentManager = new ExperimentManager();
  }

  @Override
  public void injectBrowseItemView(final BrowseItemView v) {
    v.experimentManager = new ExperimentManager();
  }

  @Override
  public void injectStoreCardView(final StoreCardView v) {
    // Same provider that the fragments and the browse bucket activity use for their impression
    // helper.
    v.impressionHelper = singletonComponent.impressionHelperProvider.get();
  }

  @Override
  public void injectFilterListView(final FilterListView v) {
    v.experimentManager = new ExperimentManager();
  }

  @Override
  public void a() {
  }

  @Override
  public void b() {
  }

  @Override
  public void f() {
  }

  @Override
  public void i() {
  }
}
