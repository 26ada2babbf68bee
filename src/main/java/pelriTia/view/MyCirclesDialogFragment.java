/*
 * Runs a full-screen dialog with a transparent background that lists the user's circles and
 * forwards a tapped circle to the target fragment. onAttach runs injection first, so viewModel is
 * set before onCreateView binds it to the layout. onViewCreated wires the close and join buttons,
 * gives the view model a callback that feeds loaded circles into the adapter, and asks it to load.
 * A tapped row reaches onCircleSelected, which calls the listener only when the target fragment
 * implements CircleSelectListener.
 */
package pelriTia.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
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

public class MyCirclesDialogFragment extends BaseDialogFragment {
  private RecyclerView circlesList;
  private CircleAdapter adapter;
  private io.reactivex.disposables.CompositeDisposable disposables;
  private ImageView closeButton;
  public CirclesBinding binding;
  public MyCircleViewModel viewModel;
  private CircleSelectListener listener;

  @Override
  public void onResume() {
    super.onResume();
    Window window = getDialog().getWindow();
    // Done in onResume, once the dialog window exists, to stretch it over the whole screen.
    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    window.setGravity(Gravity.CENTER);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    try {
      // getTargetFragment() gives null when no target was set, and casting null succeeds, so
      // listener is null in that case too.
      listener = (CircleSelectListener) getTargetFragment();
    } catch (Exception e) {
      // The host does not implement CircleSelectListener
    }

  }

  @Override
  public View onCreateView(LayoutInflater inflater,
                ViewGroup container,
                Bundle savedInstanceState) {
    binding = android.databinding.DataBindingUtil.inflate(inflater, R.layout.my_circles_view, container, false);
    binding.setViewModel(viewModel);
    // A new container is made with each view and disposed in onDestroyView().
    disposables = new io.reactivex.disposables.CompositeDisposable();
    return binding.getRoot();
  }

  @Override
  public void onAttach(Context context) {
    // Injection runs before super.onAttach, so viewModel is in place before onCreateView reads it.
    dagger.android.support.AndroidSupportInjection.inject(this);
    super.onAttach(context);
  }

  @Override
  public void onViewCreated(View view,
                Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    circlesList = (RecyclerView) view.findViewById(R.id.my_circles);
    closeButton = (ImageView) view.findViewById(R.id.my_circles_close);
    closeButton.setOnClickListener(this::onCloseClicked);
    circlesList.setLayoutManager(new LinearLayoutManager(getActivity()));
    adapter = new CircleAdapter(getContext());
    // Registered before loadCircles so that circles delivered by the load reach updateCircles.
    viewModel.setCirclesListener(this::updateCircles);
    viewModel.loadCircles();
    // Set before setAdapter below, so every row holder created afterwards carries this listener.
    adapter.setClickListener(this::onCircleSelected);
    binding.joinButton.setOnClickListener(this::onJoinClicked);
    circlesList.setAdapter(adapter);
  }

  private void onCloseClicked(View it) {
    dismiss();
  }

  private void updateCircles(List circles) throws Exception {
    // The adapter copies the elements, so the view model may keep or reuse its list.
    adapter.setCircles(circles);
  }

  private void onCircleSelected(Circle it) {
    // Selection does not dismiss this dialog; that is left to the listener.
    if (listener != null) {
      listener.onCircleSelected(this, it);
    }
  }

  private void onJoinClicked(View it) {
    // This dialog stays open; the join view is opened through the main activity.
    getMainActivity().showJoinCircle();
  }

  @Override
  public void onStart() {
    // The window background becomes transparent. This is set before super.onStart().
    getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    super.onStart();
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    android.support.v4.app.FragmentActivity activity = getActivity();
    Context context = (Context) activity;
    Dialog dialog = new Dialog(context, R.style.DialogTheme);
    // It must be requested before the dialog's content is set.
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    return dialog;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    disposables.dispose();
  }

  public static MyCirclesDialogFragment newInstance() {
    // No arguments are set; taps are reported only if the caller also sets a target fragment that
    // implements CircleSelectListener.
    return new MyCirclesDialogFragment();
  }

  public interface CircleSelectListener {
    /**
     * Passes the sending dialog along with the tapped circle.
     */
    void onCircleSelected(MyCirclesDialogFragment dialog,
                          Circle circle);
  }
}
