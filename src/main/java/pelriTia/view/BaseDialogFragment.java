package pelriTia.view;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.view.View;

import com.pelriTia.R;

/**
 * Dialog counterpart of BaseFragment, with the same navigator lookup, loading overlay and snackbar
 * helpers.
 */
public abstract class BaseDialogFragment extends android.support.v4.app.f {
    MainNavigator mainActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // mainActivity stays null when the host does not implement MainNavigator.
        if (context instanceof MainNavigator) {
            mainActivity = (MainNavigator) context;
        }
    }

    /**
     * The overlay is found by the tag "LOADING", which BaseFragment shares, so both base classes
     * act on the same overlay. It is added only when absent and removed only when present, so
     * repeated calls with the same value do nothing.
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

    public void showSnackbar(String message, View v) {
        Snackbar snackbar = Snackbar.a(v, message, Snackbar.LENGTH_LONG);

        snackbar.e(android.support.v4.content.a_2.c(p(), android.R.color.white));
        snackbar.d().setBackgroundColor(android.support.v4.content.a_2.c(p(), R.color.colorAccent));

        snackbar.e();
    }

    public MainNavigator getMainActivity() {
        return mainActivity;
    }
}
