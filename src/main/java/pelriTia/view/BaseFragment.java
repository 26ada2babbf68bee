/*
 * Base for the app's screen fragments: on attach it keeps the host activity as a MainNavigator
 * when the activity implements that interface, and subclasses use it to navigate, show or hide the
 * shared loading dialog and show snackbars. The loader is tagged "LOADING", the same tag
 * BaseDialogFragment uses, so fragments and dialogs all drive one dialog.
 */
package pelriTia.view;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.View;

import com.pelriTia.R;

public abstract class BaseFragment extends Fragment {
    private MainNavigator mainActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof MainNavigator) {
            mainActivity = (MainNavigator) context;
        }
    }

    /**
     * isLoading is unboxed, so it must not be null; asking to show while a loader exists, or to
     * hide when none exists, does nothing.
     */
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
                    // Flushes the show at once so the tag lookup on the next call sees the loader;
                    // two quick calls with true give one dialog.
                    this.getActivity().getSupportFragmentManager().executePendingTransactions();
                }
            } else if (!isLoading){
                if (loader != null) {
                    this.getActivity().getSupportFragmentManager().beginTransaction()
                            .remove(loader)
                            .commitAllowingStateLoss();
                }
            }
    }

    /**
     * The colours are resolved through getContext(), so this must run while the fragment is
     * attached.
     */
    public void showSnackbar(String message, View v) {
        Snackbar snackbar = Snackbar.make(v, message, Snackbar.LENGTH_LONG);

        snackbar.setActionTextColor(android.support.v4.content.ContextCompat.getColor(getContext(), android.R.color.white));
        snackbar.getView().setBackgroundColor(android.support.v4.content.ContextCompat.getColor(getContext(), R.color.colorAccent));

        snackbar.show();
    }

    public MainNavigator getMainActivity() {
        return mainActivity;
    }

    /**
     * Throws ClassCastException unless the object from getActivity() is an AppCompatActivity.
     */
    public android.support.v7.app.AppCompatActivity getAppCompatActivity() {
        return (android.support.v7.app.AppCompatActivity)this.getActivity();
    }
}
