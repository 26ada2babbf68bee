/*
 * Navigation helpers for MainActivity: each one shows a screen under a fixed tag, either by
 * replacing the fragment in R.id.container inside a back-stack transaction or by showing a dialog
 * fragment. Every show method first looks up its tag and returns if a fragment with that tag
 * exists, so repeated calls add nothing. The welcome and find-friends screens each pop the other's
 * back-stack entry first. finishIfNoFragments closes the activity once the back stack is empty.
 */
package pelriTia.view;

import com.pelriTia.R;

public final class ViewNavigationKt {
  public static final void showWelcome(MainActivity $receiver) {
    // Removes the find-friends entry from the back stack before the welcome screen is placed.
    $receiver.getSupportFragmentManager().popBackStack("FindFriendsView", 1);
    if (($receiver.getSupportFragmentManager().findFragmentByTag("WelcomeView") != null)) {
      return;
    }
    // Tag and back-stack name are the same string, and showFindFriends pops by this name.
    $receiver.getSupportFragmentManager().beginTransaction().replace(R.id.container, WelcomeFragment.newInstance(), "WelcomeView").addToBackStack("WelcomeView").commit();
  }

  public static final void showPremium(MainActivity $receiver) {
    if (($receiver.getSupportFragmentManager().findFragmentByTag("PremiumView") != null)) {
      return;
    }
    $receiver.getSupportFragmentManager().beginTransaction().replace(R.id.container, PremiumFragment.newInstance(), "PremiumView").addToBackStack("PremiumView").commit();
  }

  public static final void showPayment(MainActivity $receiver) {
    if (($receiver.getSupportFragmentManager().findFragmentByTag("PaymentView") != null)) {
      return;
    }
    // Shown as a dialog rather than placed in the container, and this call adds no named
    // back-stack entry.
    PaymentFragment.newInstance().show($receiver.getSupportFragmentManager(), "PaymentView");
  }

  public static final void showCompleteAccount(MainActivity $receiver) {
    if (($receiver.getSupportFragmentManager().findFragmentByTag("CompleteYourAccountView") != null)) {
      return;
    }
    $receiver.getSupportFragmentManager().beginTransaction().replace(R.id.container, CompleteAccountFragment.companion.newInstance(), "CompleteYourAccountView").addToBackStack("CompleteYourAccountView").commit();
  }

  public static final void showSignUp(MainActivity $receiver) {
    if (($receiver.getSupportFragmentManager().findFragmentByTag("SignUp") != null)) {
      return;
    }
    $receiver.getSupportFragmentManager().beginTransaction().replace(R.id.container, SignUpFragment.newInstance(), "SignUp").addToBackStack("SignUp").commit();
  }

  public static final void showCircleInvite(MainActivity $receiver) {
    if (($receiver.getSupportFragmentManager().findFragmentByTag("CircleInviteView") != null)) {
      return;
    }
    $receiver.getSupportFragmentManager().beginTransaction().replace(R.id.container, CircleInviteFragment.newInstance(), "CircleInviteView").addToBackStack("CircleInviteView").commit();
  }

  public static final void showJoinCircle(MainActivity $receiver) {
    if (($receiver.getSupportFragmentManager().findFragmentByTag("JoinCircleView") != null)) {
      return;
    }
    // The dialog is shown under the same tag that the check above looks for.
    JoinCircleDialogFragment.newInstance().show($receiver.getSupportFragmentManager(), "JoinCircleView");
  }

  public static final void showAccount(MainActivity $receiver) {
    if (($receiver.getSupportFragmentManager().findFragmentByTag("AccountView") != null)) {
      return;
    }
    // This back-stack entry has no name, so it cannot be popped by name the way the welcome and
    // find-friends entries are.
    $receiver.getSupportFragmentManager().beginTransaction().replace(R.id.container, AccountFragment.newInstance(), "AccountView").addToBackStack(null).commit();
  }

  public static final void showSettings(MainActivity $receiver) {
    if (($receiver.getSupportFragmentManager().findFragmentByTag("SettingsView") != null)) {
      return;
    }
    $receiver.getSupportFragmentManager().beginTransaction().replace(R.id.container, SettingsFragment.newInstance(), "SettingsView").addToBackStack(null).commit();
  }

  public static final void showFindFriends(MainActivity $receiver) {
    $receiver.getSupportFragmentManager().popBackStack("WelcomeView", 1);
    if (($receiver.getSupportFragmentManager().findFragmentByTag("FindFriendsView") != null)) {
      return;
    }
    // The back-stack name matches the one showWelcome pops.
    $receiver.getSupportFragmentManager().beginTransaction().replace(R.id.container, FindFriendsFragment.newInstance(), "FindFriendsView").addToBackStack("FindFriendsView").commit();
  }

  public static final void showConfirmationCode(MainActivity $receiver,
                                                String verificationId,
                                                String phone,
                                                com.google.firebase.auth.PhoneAuthProvider.ForceResendingToken resendToken) {
    if (($receiver.getSupportFragmentManager().findFragmentByTag("ConfirmationCodeView") != null)) {
      return;
    }
    // verificationId, phone and resendToken reach the fragment only on the first show. A repeat call while
    // it exists drops them.
    $receiver.getSupportFragmentManager().beginTransaction().replace(R.id.container, ConfirmationCodeFragment.newInstance(verificationId, phone, resendToken), "ConfirmationCodeView").addToBackStack("ConfirmationCodeView").commit();
  }

  public static final void finishIfNoFragments(MainActivity $receiver) {
    android.support.v4.app.FragmentManager fragmentManager = $receiver.getSupportFragmentManager();
    // Finishes only when the back stack is empty. Any other count leaves the activity open.
    if ((fragmentManager.getBackStackEntryCount() == 0)) {
      $receiver.finish();
    }
  }

}
