/*
 * Welcome screen with a continue button that asks the MainNavigator to show sign-up, and a terms
 * text that opens the privacy policy page in an app that can view it.
 */
package pelriTia.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pelriTia.R;

public final class WelcomeFragment extends BaseFragment {

    public Button welcomeButton;
    public TextView termsText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.welcome_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Views are looked up in onViewCreated because they exist only after onCreateView has
        // inflated the layout.
        welcomeButton = (Button) view.findViewById(R.id.btn_welcome);
        termsText = (TextView) view.findViewById(R.id.welcome_term_conditions);

        termsText.setOnClickListener(this::onTermsClicked);
        welcomeButton.setOnClickListener(this::onContinueClicked);
    }

    private void onTermsClicked(View v) {
        openPrivacyPolicy();
    }

    private void onContinueClicked(View v) {
        this.navigateNext();
    }

    public final void openPrivacyPolicy() {
        // An ACTION_VIEW intent with a web URI lets the system pick a browser; startActivity
        // throws ActivityNotFoundException if no app can handle it.
        Intent openPrivacyPolicy = new Intent(Intent.ACTION_VIEW);
        openPrivacyPolicy.setData(Uri.parse("http://app-site.example/privacy.html"));
        startActivity(openPrivacyPolicy);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public static Fragment newInstance() {
        return new WelcomeFragment();
    }

    public void navigateNext() {
        // Needs a MainNavigator host, since getMainActivity() returns null otherwise.
        getMainActivity().showSignUp();
    }
}
