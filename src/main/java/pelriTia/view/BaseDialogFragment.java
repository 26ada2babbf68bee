/*
 * Dialog base class that keeps the host activity as a MainNavigator when attached and offers two
 * shared UI helpers: one app-wide loading dialog found by the "LOADING" tag, and an
 * accent-coloured long snackbar.
 */
package pelriTia.view;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.view.View;

import com.pelriTia.R;

public abstract class BaseDialogFragment extends android.support.v4.app.DialogFragment {
    /**
     * Stays null when the host activity does not implement MainNavigator; it is package-visible,
     * unlike the matching field in BaseFragment.
     */
    MainNavigator mainActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof MainNavigator) {
            mainActivity = (MainNavigator) context;
        }
    }

    public void setLoadingVisible(Boolean isLoading) {
        LoadingFragment loader = (LoadingFragment) this.getActivity()
            .getSupportFragmentManager()
            .findFragmentByTag("LOADING");

        if (isLoading) {
            if (loader == null) {
                LoadingFragment.newInstance().show(
                        this.getActivity().getSupportFragmentManager(),
                        "LOADING"
                );
                // Runs the show transaction at once, so a second call made right after finds the
                // loader by tag instead of adding another.
                this.getActivity().getSupportFragmentManager().executePendingTransactions();
            }
        } else if (!isLoading){
            if (loader != null) {
                // commitAllowingStateLoss lets the removal go through even after the activity has
                // saved its state, where commit would throw.
                this.getActivity().getSupportFragmentManager().beginTransaction()
                        .remove(loader)
                        .commitAllowingStateLoss();
            }
        }
    }

    public void showSnackbar(String message, View v) {
        Snackbar snackbar = Snackbar.make(v, message, Snackbar.LENGTH_LONG);

        snackbar.setActionTextColor(android.support.v4.content.ContextCompat.getColor(getActivity(), android.R.color.white));
        snackbar.getView().setBackgroundColor(android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.colorAccent));

        snackbar.show();
    }

    public MainNavigator getMainActivity() {
        return mainActivity;
    }
}
