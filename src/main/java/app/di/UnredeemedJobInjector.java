package app.di;

import com.app.tgtg.tasks.CheckIfUnredeemedJob;

public final class UnredeemedJobInjector extends WorkerInjectorBase {

  public final AppComponent singletonComponent;

  public UnredeemedJobInjector(
      final AppComponent singletonComponent) {
    this.singletonComponent = singletonComponent;
  }

  @Override
  public void injectCheckIfUnredeemedJob(final CheckIfUnredeemedJob v) {
    // The job's order repository comes from the app component; no activity scope is involved.
    v.orderRepository = singletonComponent.orderRepositoryProvider.get();
  }
}
