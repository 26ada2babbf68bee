package pelriTia.view;

import com.google.firebase.auth.PhoneAuthProvider;

/**
 * Navigation requests the screens make of their host; MainActivity implements it.
 */
public interface MainNavigator {
    void showWelcome();

    void showSignUp();

    void verifyPhoneCode(String verificationId, String phone, PhoneAuthProvider.ForceResendingToken token);

    void showSettings();

    void showAccount();

    void showFindFriends();

    void showPremium();

    void showCompleteAccount();

    void showCircleInvite();

    void showJoinCircle();

    void showPayment();
}
