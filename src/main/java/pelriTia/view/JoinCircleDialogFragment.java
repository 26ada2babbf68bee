/*
 * Full-screen dialog where the user types a six-character invite pin to join a circle. Typed text
 * is forced to upper case, and onPinEntered writes the finished pin into the view model's
 * inviteCode. Observing inviteCode sends only six-character values on to joinCircle. joinCircle
 * first checks for subscription purchases. With none it opens the payment screen; otherwise the
 * view model joins, and its listeners either dismiss the dialog or show an error snackbar.
 */
package pelriTia.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.pelriTia.R;

import java.util.List;
import java.util.Objects;

import pelriTia.binding.PinBinding;
import pelriTia.utils.BindingRxKt;
import pelriTia.viewmodels.JoinCircleViewModel;

public final class JoinCircleDialogFragment extends BaseDialogFragment {
    /**
     * Set by JoinCircleDialogFragmentInjector during the injection in onAttach.
     */
    public JoinCircleViewModel viewModel;

    /**
     * Created in onCreateView and disposed in onDestroyView.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;
    public PinBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        disposables = new io.reactivex.disposables.CompositeDisposable();

        binding = android.databinding.DataBindingUtil.inflate(inflater, R.layout.join_circle_view, container, false);
        binding.setViewModel(viewModel);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();

        Window window = getDialog().getWindow();
        if (window != null) {
            // The dialog is stretched to fill the screen each time it resumes.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.CENTER);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.closeIcon.setOnClickListener(this::onCloseClicked);

        binding.pinInput.setOnPinEnteredListener(this::onPinEntered);

        binding.pinInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String val = s.toString();
                // setText fires afterTextChanged again. That second pass finds the text already
                // upper case and does not loop.
                if (!val.equals(val.toUpperCase())) {
                    val = val.toUpperCase();
                    binding.pinInput.setText(val);
                }
                // Moves the cursor to the end, because setText resets the selection.
                binding.pinInput.setSelection(binding.pinInput.getText().length());
            }
        });

        // The update is posted through the view so that updateLoading(it) runs on its UI thread.
        disposables.add(BindingRxKt.toObservable(viewModel.getLoading()).subscribe(it -> postLoading(view, it)));

        // Failures of the join are reported as a snackbar; success closes the dialog.
        viewModel.setErrorListener(it -> onJoinError(view, it));
        viewModel.setSuccessListener(this::dismiss);

        // Pins that onPinEntered writes into getInviteCode() reach joinCircle only when they are
        // exactly six characters long.
        disposables.add(BindingRxKt.toObservable(viewModel.getInviteCode())
                .toFlowable(io.reactivex.BackpressureStrategy.LATEST)
                .filter(JoinCircleDialogFragment::isValidPin)
                .subscribe(this::joinCircle));
    }

    private void onCloseClicked(View v) {
        dismiss();
    }

    private void onPinEntered(CharSequence value) {
        viewModel.getInviteCode().set(value.toString());
    }

    private void postLoading(View v, Boolean it) throws Exception {
        v.post(() -> updateLoading(it));
    }

    private void updateLoading(Boolean it) {
        setLoadingVisible(it);
    }

    private void onJoinError(View view, Throwable it) throws Exception {
        showSnackbar(getString(R.string.join_circle_error), view);
    }

    private static boolean isValidPin(String it) throws Exception {
        // Only exactly six characters counts as a complete pin.
        return it.length() == 6;
    }

    @Override
    public void onAttach(Context context) {
        dagger.android.support.AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public void onStart() {
        // Makes the window background transparent before super.onStart shows the dialog, so only
        // the layout is visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        super.onStart();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = Objects.requireNonNull(getActivity());
        // Builds the dialog with DialogTheme and no title bar.
        Dialog dialog = new Dialog(context, R.style.DialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        disposables.dispose();
    }

    private void joinCircle(String pin) {
        // Repeats the length rule, so a call that does not come through the filter cannot start
        // the purchase check with a short pin.
        if (pin.length() < 6) {
            return;
        }

        setLoadingVisible(true);

        // a circle can only be joined with an active subscription
        disposables.add(com.app.billing.iab.RxBilling.create(this, false)
                .getPurchases(com.app.billing.iab.model.ProductType.SUBS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(subscriptions -> onSubscriptionsChecked(pin, subscriptions),
                        exception -> onSubscriptionError(exception))
        );
    }

    private void onSubscriptionsChecked(String pin, List subscriptions) throws Exception {
        // An empty list of subscription purchases hides loading and sends the user to the payment
        // screen, leaving the pin unused.
        if (subscriptions.isEmpty()) {
            setLoadingVisible(false);
            getMainActivity().showPayment();
        } else {
            viewModel.joinCircle(pin);
        }
    }

    private void onSubscriptionError(Throwable exception) throws Exception {
        // Hides loading and shows the same error snackbar on the fragment's root view.
        setLoadingVisible(false);
        showSnackbar(getString(R.string.join_circle_error), Objects.requireNonNull(getView()));
    }

    public static JoinCircleDialogFragment newInstance() {
        return new JoinCircleDialogFragment();
    }
}
