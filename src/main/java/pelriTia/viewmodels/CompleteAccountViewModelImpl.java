package pelriTia.viewmodels;

import android.arch.lifecycle.c_2;
import android.arch.lifecycle.d_2;
import android.arch.lifecycle.l;

/**
 * Lifecycle observer with an empty start hook. The null check in onDestroy keeps destroy from
 * throwing while disposables stays unset.
 */
public final class CompleteAccountViewModelImpl implements d_2 {
  private io.reactivex.b.b_2 disposables;

  @l(a = c_2.a_2.ON_START)
  public final void onStart() {
  }

  @l(a = c_2.a_2.ON_DESTROY)
  public final void onDestroy() {
    // Nothing in this class assigns the field
    if (this.disposables != null) {
      this.disposables.dispose();
    }
  }

}
