/*
 * Lifecycle observer that does no work at start and, at destroy, disposes its container only when
 * one has been set.
 */
package pelriTia.viewmodels;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;

public final class CompleteAccountViewModelImpl implements LifecycleObserver {
  private io.reactivex.disposables.CompositeDisposable disposables;

  /**
   * Left empty, so no subscriptions are made for this screen.
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  public final void onStart() {
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  public final void onDestroy() {
    // Nothing in this class assigns the field
    if (this.disposables != null) {
      this.disposables.dispose();
    }
  }

}
