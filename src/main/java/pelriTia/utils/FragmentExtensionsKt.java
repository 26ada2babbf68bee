package pelriTia.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import pelriTia.view.MainNavigator;

public final class FragmentExtensionsKt {
  /**
   * Returns null when the value from getActivity() is not a MainNavigator, including when it is null.
   */
  public static final MainNavigator asMainActivity(Fragment fragment) {
    FragmentActivity activity = fragment.getActivity();
    if (!(activity instanceof MainNavigator)) {
      activity = null;
    }
    return (MainNavigator) activity;
  }
}
