package pelriTia.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelriTia.R;

import pelriTia.binding.ProgressBinding;

/**
 * Progress overlay with no content of its own apart from its layout.
 */
public class LoadingFragment extends BaseDialogFragment {
    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ProgressBinding binding = android.databinding.f.a(inflater, R.layout.loading_fragment, container, false);

        b(false);

        return binding.e();
    }

    @Override
    public void D() {
        // The transparent window background leaves only the layout's own drawing visible.
        d().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        super.D();
    }

    @Override
    public void i() {
        super.i();
    }

    public static LoadingFragment newInstance() {
        return new LoadingFragment();
    }
}
