package pelriTia.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.pelriTia.R;

import java.util.List;

import pelriTia.binding.CirclesBinding;
import pelriTia.models.Circle;
import pelriTia.viewmodels.MyCircleViewModel;

/**
 * viewModel must be set, for example through MyCirclesViewModelBinder, before the view is created,
 * because it is handed to the binding there.
 */
public class MyCirclesDialogFragment extends BaseDialogFragment {
  private RecyclerView circlesList;
  private CircleAdapter adapter;
  private io.reactivex.b.b_2 disposables;
  private ImageView closeButton;
  public CirclesBinding binding;
  public MyCircleViewModel viewModel;
  private CircleSelectListener listener;

  @Override
  public void g() {
    super.g();
    Window window = d().getWindow();
    // -1 is MATCH_PARENT for both sides, so the dialog window fills the screen.
    window.setLayout(-1, -1);
    window.setGravity(17);
  }

  @Override
  public void a(Bundle savedInstanceState) {
    super.a(savedInstanceState);
    try {
      // When the host does not implement the interface, listener stays null.
      listener = (CircleSelectListener) m();
    } catch (Exception e) {
      // The host does not implement CircleSelectListener
    }

  }

  @Override
  public View a(LayoutInflater inflater,
                ViewGroup container,
                Bundle savedInstanceState) {
    binding = (CirclesBinding) android.databinding.f.a(inflater, R.layout.my_circles_view, container, false);
    binding.setViewModel(viewModel);
    // A new container is made with each view and disposed in i().
    disposables = new io.reactivex.b.b_2();
    return binding.e();
  }

  @Override
  public void a(Context context) {
    dagger.android.a.a_2.a(this);
    super.a(context);
  }

  @Override
  public void a(View view,
                Bundle savedInstanceState) {
    super.a(view, savedInstanceState);
    circlesList = (RecyclerView) view.findViewById(R.id.my_circles);
    closeButton = (ImageView) view.findViewById(R.id.my_circles_close);
    closeButton.setOnClickListener(this::onCloseClicked);
    circlesList.setLayoutManager(new LinearLayoutManager(p()));
    adapter = new CircleAdapter(n());
    viewModel.loadCircles();
    viewModel.setCirclesListener(this::updateCircles);
    // Set before setAdapter below, so every holder the adapter creates copies this listener.
    adapter.setClickListener(this::onCircleSelected);
    binding.joinButton.setOnClickListener(this::onInviteClicked);
    circlesList.setAdapter(adapter);
  }

  private void onCloseClicked(View it) {
    c();
  }

  private void updateCircles(List circles) throws Exception {
    adapter.setCircles(circles);
  }

  private void onCircleSelected(Circle it) {
    listener.onCircleSelected(this, it);
  }

  private void onInviteClicked(View it) {
    getMainActivity().showHelp();
  }

  @Override
  public void D() {
    // Colour 0 has zero alpha, so the window background becomes transparent. This is set before
    // super.D().
    d().getWindow().setBackgroundDrawable(new ColorDrawable(0));
    super.D();
  }

  @Override
  public Dialog c(Bundle savedInstanceState) {
    android.support.v4.app.g activity = p();
    Context context = (Context) activity;
    Dialog dialog = new Dialog(context, R.style.DialogTheme);
    // Feature 1 is Window.FEATURE_NO_TITLE, and it must be requested before the dialog's content
    // is set.
    dialog.requestWindowFeature(1);
    return dialog;
  }

  @Override
  public void i() {
    super.i();
    disposables.dispose();
  }

  public static MyCirclesDialogFragment newInstance() {
    return new MyCirclesDialogFragment();
  }

  public interface CircleSelectListener {
    void onCircleSelected(MyCirclesDialogFragment dialog,
                          Circle circle);
  }
}
