package pelriTia.view;

import com.pelriTia.R;

/**
 * Each show method looks up its tag first and returns early when it is found. The tag in the check
 * must match the tag used when adding, or repeat calls add another copy.
 */
public final class ViewNavigationKt {
  public static final void showWelcome(MainActivity $receiver) {
    // Welcome and FindFriends each call a with the other's tag and 1 before their own check. Keep
    // both tags in step if either changes.
    $receiver.f().a("FindFriendsView", 1);
    if (($receiver.f().a("WelcomeView") != null)) {
      return;
    }
    $receiver.f().a().b(R.id.container, WelcomeFragment.newInstance(), "WelcomeView").a("WelcomeView").b();
  }

  public static final void showPremium(MainActivity $receiver) {
    if (($receiver.f().a("PremiumView") != null)) {
      return;
    }
    $receiver.f().a().b(R.id.container, PremiumFragment.newInstance(), "PremiumView").a("PremiumView").b();
  }

  public static final void showPayment(MainActivity $receiver) {
    if (($receiver.f().a("PaymentView") != null)) {
      return;
    }
    // Payment goes through a(...) on the new instance, with the f() result and its tag, rather
    // than the container chain used by most screens.
    PaymentFragment.newInstance().a($receiver.f(), "PaymentView");
  }

  public static final void showCompleteAccount(MainActivity $receiver) {
    if (($receiver.f().a("CompleteYourAccountView") != null)) {
      return;
    }
    $receiver.f().a().b(R.id.container, CompleteAccountFragment.Companion.newInstance(), "CompleteYourAccountView").a("CompleteYourAccountView").b();
  }

  public static final void showSignUp(MainActivity $receiver) {
    if (($receiver.f().a("SignUp") != null)) {
      return;
    }
    $receiver.f().a().b(R.id.container, SignUpFragment.newInstance(), "SignUp").a("SignUp").b();
  }

  public static final void showCircleInvite(MainActivity $receiver) {
    if (($receiver.f().a("CircleInviteView") != null)) {
      return;
    }
    $receiver.f().a().b(R.id.container, CircleInviteFragment.newInstance(), "CircleInviteView").a("CircleInviteView").b();
  }

  public static final void showJoinCircle(MainActivity $receiver) {
    if (($receiver.f().a("JoinCircleView") != null)) {
      return;
    }
    JoinCircleDialogFragment.newInstance().a($receiver.f(), "JoinCircleView");
  }

  public static final void showAccount(MainActivity $receiver) {
    if (($receiver.f().a("AccountView") != null)) {
      return;
    }
    // Account and Settings pass null instead of their tag to the chained a call. The lookup above
    // still uses the tag.
    $receiver.f().a().b(R.id.container, AccountFragment.newInstance(), "AccountView").a((String)null).b();
  }

  public static final void showSettings(MainActivity $receiver) {
    if (($receiver.f().a("SettingsView") != null)) {
      return;
    }
    $receiver.f().a().b(R.id.container, SettingsFragment.newInstance(), "SettingsView").a((String)null).b();
  }

  public static final void showFindFriends(MainActivity $receiver) {
    $receiver.f().a("WelcomeView", 1);
    if (($receiver.f().a("FindFriendsView") != null)) {
      return;
    }
    $receiver.f().a().b(R.id.container, FindFriendsFragment.newInstance(), "FindFriendsView").a("FindFriendsView").b();
  }

  public static final void showConfirmationCode(MainActivity $receiver,
                                                String token,
                                                String smsCode,
                                                com.google.firebase.auth.k.a_2 callbacks) {
    if (($receiver.f().a("ConfirmationCodeView") != null)) {
      return;
    }
    // token, smsCode and callbacks reach the fragment only on the first show. A repeat call while
    // it exists drops them.
    $receiver.f().a().b(R.id.container, ConfirmationCodeFragment.newInstance(token, smsCode, callbacks), "ConfirmationCodeView").a("ConfirmationCodeView").b();
  }

  public static final void finishIfNoFragments(MainActivity $receiver) {
    android.support.v4.app.k fragmentManager = $receiver.f();
    // Finishes only when e() returns 0. Any other count leaves the activity open.
    if ((fragmentManager.e() == 0)) {
      $receiver.finish();
    }
  }

}
