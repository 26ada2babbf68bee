package pelriTia.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import pelriTia.view.MainNavigator;

public final class FragmentExtensionsKt {
  /**
   * Returns null when the value from p() is not a MainNavigator, including when it is null.
   */
  public static final MainNavigator asMainActivity(Fragment fragment) {
    FragmentActivity p = fragment.getActivity();
    if (!(p instanceof MainNavigator)) {
      p = null;
    }
    return (MainNavigator) p;
  }
}
