/*
 * Shows a static premium screen inflated from premium_view, whose toolbar navigation button acts
 * as a back press. A composite disposable is created with each view and disposed in onDestroyView,
 * although nothing is added to it here.
 */
package pelriTia.view;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelriTia.R;

import io.reactivex.disposables.CompositeDisposable;
import pelriTia.binding.PremiumBinding;

public final class PremiumFragment extends BaseFragment {

    private CompositeDisposable disposables;
    
    public PremiumBinding binding;

    public static PremiumFragment newInstance() {
        return new PremiumFragment();
    }

    // region Overrides
    
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater , @Nullable ViewGroup container , @Nullable Bundle savedInstanceState
    ) {
        binding = DataBindingUtil.inflate(inflater , R.layout.premium_view , container , false);
        // Created with each view so that onDestroyView always has an instance to dispose.
        disposables = new CompositeDisposable();
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(
            @NonNull View view , @Nullable Bundle savedInstanceState
    ) {
        super.onViewCreated(view, savedInstanceState);
        
        ((Toolbar) view.findViewById(R.id.toolbar)).setNavigationOnClickListener(v -> {
            this.onBackClick(v);
        });
    }

    private void onBackClick(View v) {
        // Uses the hosting activity's back handling, so the fragment must still be attached when
        // the button is tapped.
        this.getActivity().onBackPressed();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        disposables.dispose();
    }

    // endregion

}
