package pelriTia.view;

import com.google.firebase.auth.PhoneAuthProvider;

/**
 * Navigation requests the screens make of their host; MainActivity implements it.
 */
public interface MainNavigator {
    void showLogin();

    void showRegistration();

    void verifyPhoneCode(String verificationId, String phone, PhoneAuthProvider.ForceResendingToken token);

    void showProfile();

    void showAccount();

    void showHome();

    void showSettings();

    void showPayment();

    void showPremium();

    void showHelp();

    void showMap();
}
