/*
 * Screen for entering the SMS code of a phone sign-in. newInstance stores the verification id,
 * phone and Firebase resend token in the arguments, and onCreateView copies them into the view
 * model, which verifies the code and reports whether the user is new. Loading changes are posted
 * to the view to drive the shared loader, and the pin field is forced to upper case.
 */
package pelriTia.view;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelriTia.R;

import dagger.android.support.AndroidSupportInjection;
import io.reactivex.disposables.CompositeDisposable;
import pelriTia.binding.PinConfirmBaseBinding;
import pelriTia.utils.BindingRxKt;
import pelriTia.viewmodels.ConfirmationCodeViewModel;

public class ConfirmationCodeFragment extends BaseFragment {
    public PinConfirmBaseBinding binding;
    public ConfirmationCodeViewModel viewModel;

    String phone;
    String verificationId;
    com.google.firebase.auth.PhoneAuthProvider.ForceResendingToken token;
    private CompositeDisposable disposables;
    private Toolbar toolbar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.confirmation_code_view, container, false);
        disposables = new CompositeDisposable();
        binding.setViewModel(viewModel);

        // getArguments() must be non-null, so the fragment has to be built with newInstance; the
        // three keys match the ones written there.
        phone = getArguments().getString("KEY_PHONE");
        verificationId = getArguments().getString("KEY_VERIFICATION_ID");
        token = getArguments().getParcelable("KEY_TOKEN");
        viewModel.getPhone().set(phone);
        viewModel.getVerificationId().set(verificationId);
        viewModel.getResendingToken().set(token);

        return binding.getRoot();
    }

    @Override
    public void onAttach(Context context) {
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        toolbar = (Toolbar) v.findViewById(R.id.back);
        toolbar.setNavigationOnClickListener(this::onBackClicked);

        // Each loading value is posted to the view's queue, so setLoadingVisible runs on the UI
        // thread after the current work.
        disposables.add(BindingRxKt.toObservable(viewModel.getLoading())
                .subscribe(loading -> postLoading(v, loading)));
        viewModel.setSignedInListener(this::onUserVerified);


        binding.pinEntry.setOnPinEnteredListener(this::onCodeEntered);
        binding.pinEntry.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String added = editable.toString();
                // Only text with lower-case letters is rewritten. setText fires this watcher
                // again, but the second pass sees equal text and stops; for example "ab1" becomes
                // "AB1", and the cursor then moves to the end, index 3.
                if (!added.equals(added.toUpperCase())) {
                    String capsAdded = added.toUpperCase();
                    binding.pinEntry.setText(capsAdded);
                }
                binding.pinEntry.setSelection(binding.pinEntry.getText().length());
            }
        });
    }

    private void onBackClicked(View v) {
        if(getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    private void postLoading(final View view, Boolean isLoading) throws Exception {
        view.post(() -> onLoadingChanged(isLoading));
    }

    private void onLoadingChanged(Boolean isLoading) {
        this.setLoadingVisible(isLoading);
    }

    private void onUserVerified(Boolean isNewUser) {
        // Assumes the host activity implements MainNavigator; otherwise getMainActivity() is null.
        // Find-friends is always opened, and complete-account is pushed after it for new users.
        MainNavigator mainActivity = getMainActivity();

        mainActivity.showFindFriends();
        if (isNewUser) {
            mainActivity.showCompleteAccount();
        }
    }

    private void onCodeEntered(CharSequence code) {
        // Only a full six-character code is verified; for example, five characters entered do
        // nothing.
        if (code.length() == 6) {
            viewModel.verifyCode(code.toString());
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing stops loading updates from reaching the destroyed view; a new composite is
        // made with the next view.
        disposables.dispose();
    }

    public static ConfirmationCodeFragment newInstance(String verificationId, String phone, com.google.firebase.auth.PhoneAuthProvider.ForceResendingToken token) {
        ConfirmationCodeFragment fragment = new ConfirmationCodeFragment();
        Bundle args = new Bundle();

        args.putString("KEY_VERIFICATION_ID", verificationId);
        args.putString("KEY_PHONE", phone);
        // The token is stored as a Parcelable so it stays with the other arguments when the
        // fragment is recreated.
        args.putParcelable("KEY_TOKEN", token);
        fragment.setArguments(args);

        return fragment;
    }
}
