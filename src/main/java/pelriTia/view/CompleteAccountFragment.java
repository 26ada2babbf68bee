/*
 * Screen that finishes account setup, with a back toolbar and a complete button. Complete pops the
 * top back-stack entry and then, if the fragment resolves to a MainNavigator, opens the account
 * screen; back is forwarded to the activity. A single static Companion provides newInstance, and
 * the view cache is cleared when the view is destroyed.
 */
package pelriTia.view;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelriTia.R;

import java.util.HashMap;
import dagger.android.support.AndroidSupportInjection;
import pelriTia.binding.ToolbarBaseBinding;
import pelriTia.utils.FragmentExtensionsKt;

public final class CompleteAccountFragment extends Fragment {
    private HashMap viewCache;
    public ToolbarBaseBinding viewBinding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field so onViewCreated can reach the toolbar and the complete button.
        this.viewBinding = DataBindingUtil.inflate(inflater, R.layout.complete_your_account_view, container, false);

        return this.viewBinding.getRoot();
    }

    @Override
    public void onAttach(Context context) {
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.viewBinding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                android.support.v4.app.FragmentActivity activity = CompleteAccountFragment.this.getActivity();
                // getActivity() can return null, so back is forwarded only when it does not.
                if (activity != null) {
                    activity.onBackPressed();
                }

            }
        });

        this.viewBinding.completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
                // Each step is null-checked, so a missing activity, fragment manager or navigator
                // just skips that step.
                android.support.v4.app.FragmentActivity activity = CompleteAccountFragment.this.getActivity();
                if (activity != null) {
                    android.support.v4.app.FragmentManager fragmentManager = activity.getSupportFragmentManager();
                    if (fragmentManager != null) {
                        fragmentManager.popBackStack();
                    }
                }

                // The navigator is asked for the account screen only after the pop has been
                // requested for this entry.
                MainNavigator navigator = FragmentExtensionsKt.asMainActivity(CompleteAccountFragment.this);
                if (navigator != null) {
                    navigator.showAccount();
                }

            }
        });
    }

    /**
     * Clears the cache only when one exists; with no cache the call does nothing.
     */
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    /**
     * Single shared holder for the factory; its private constructor keeps this the only instance.
     */
    public static final CompleteAccountFragment.Companion companion = new CompleteAccountFragment.Companion();

    public static final class Companion {
        public final CompleteAccountFragment newInstance() {
            return new CompleteAccountFragment();
        }

        private Companion() {
        }
    }
}
