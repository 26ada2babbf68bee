package pelriTia.view;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.View;

import com.pelriTia.R;

/**
 * Shared base for screens, holding the navigator reference, the loading overlay and the snackbar
 * helpers.
 */
public abstract class BaseFragment extends Fragment {
    private MainNavigator mainActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // mainActivity stays null when the host does not implement MainNavigator. Callers of
        // getMainActivity() rely on the host implementing it.
        if (context instanceof MainNavigator) {
            mainActivity = (MainNavigator) context;
        }
    }

    /**
     * The overlay is found by the "LOADING" tag, shared with BaseDialogFragment. It is added only
     * when absent and removed only when present, so repeated calls with the same value do nothing.
     */
    public void setLoadingVisible(Boolean isLoading) {
            android.support.v4.app.g appCompatActivity = this.p();

            LoadingFragment loader = (LoadingFragment)((android.support.v4.app.g)appCompatActivity)
                    .f()
                    .a("LOADING");

            if (isLoading) {
                if (loader == null) {
                    LoadingFragment.newInstance().a(
                            this.p().f(),
                            "LOADING"
                    );
                    this.p().f().b();
                }
            } else if (!isLoading){
                if (loader != null) {
                    this.p().f().a()
                            .a(loader)
                            .c();
                }
            }
    }

    /**
     * Long snackbar, colored from android white and the app's colorAccent.
     */
    public void showSnackbar(String message, View v) {
        Snackbar snackbar = Snackbar.a(v, message, Snackbar.LENGTH_LONG);

        snackbar.e(android.support.v4.content.a_2.c(n(), android.R.color.white));
        snackbar.d().setBackgroundColor(android.support.v4.content.a_2.c(n(), R.color.colorAccent));

        snackbar.e();
    }

    public MainNavigator getMainActivity() {
        return mainActivity;
    }

    /**
     * Throws ClassCastException unless the object from p() is an android.support.v7.app.c_2.
     */
    public android.support.v7.app.c_2 getAppCompatActivity() {
        return (android.support.v7.app.c_2)this.p();
    }
}
