/*
 * Dialog that shows the loading_fragment layout over a transparent window and cannot be dismissed
 * by the user.
 */
package pelriTia.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelriTia.R;

import pelriTia.binding.ProgressBinding;

public class LoadingFragment extends BaseDialogFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ProgressBinding binding = android.databinding.DataBindingUtil.inflate(inflater, R.layout.loading_fragment, container, false);

        // Back presses and outside taps do not close it; only code can dismiss it.
        setCancelable(false);

        return binding.getRoot();
    }

    @Override
    public void onStart() {
        // The window background turns transparent before super.onStart shows the dialog.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public static LoadingFragment newInstance() {
        return new LoadingFragment();
    }
}
