/*
 * Shows a list of circles in a RecyclerView as one button per circle and passes the tapped circle
 * to a listener. setCircles copies the given circles into the adapter's own list and rebinds every
 * row. createHolder inflates a row binding and hands it the current listener and context.
 * bindCircle then sets each row's text and click handler from the circle at that position. A
 * holder keeps the listener it was given when created, so setClickListener must be called before
 * any rows are made.
 */
package pelriTia.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelriTia.R;

import java.util.ArrayList;
import java.util.List;

import pelriTia.binding.HeaderBinding;
import pelriTia.models.Circle;

public class CircleAdapter extends RecyclerView.Adapter {

  private final Context context;
  /**
   * The adapter owns this list: setCircles swaps its contents rather than the reference, so later
   * changes to the caller's list are not seen.
   */
  private List<Circle> circles;
  private java8.util.function.Consumer<Circle> clickListener;

  CircleAdapter(Context context) {
    this.context = context;
    this.circles = new ArrayList<>();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                          int viewType) {
    return createHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder,
                int position) {
    // Every holder comes from createHolder, so this cast holds for all rows.
    bindCircle((BaseCircleViewHolder) holder, position);
  }

  void setClickListener(java8.util.function.Consumer<Circle> listener) {
    clickListener = listener;
  }

  /**
   * viewType is ignored; every row uses the same layout and holder type.
   */
  public BaseCircleViewHolder createHolder(ViewGroup parent,
                                               int viewType) {
    HeaderBinding binding =
        android.databinding.DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.my_circles_item_view, parent, false);

    return new CircleViewHolder(binding, clickListener, context);
  }

  public void bindCircle(BaseCircleViewHolder holder,
                         int position) {
    // A holder of any other subclass is left unbound.
    if (holder instanceof CircleViewHolder) {
      CircleViewHolder circleViewHolder = (CircleViewHolder) holder;
      circleViewHolder.bind(circles.get(position));
    }
  }

  @Override
  public int getItemCount() {
    return circles.size();
  }

  /**
   * An empty list empties the view; notifyDataSetChanged rebinds all visible rows.
   */
  void setCircles(List<Circle> circles) {
    this.circles.clear();
    this.circles.addAll(circles);
    notifyDataSetChanged();
  }

  static class BaseCircleViewHolder extends RecyclerView.ViewHolder {
    BaseCircleViewHolder(View v) {
      super(v);
    }
  }

  public static final class CircleViewHolder extends BaseCircleViewHolder {
    private java8.util.function.Consumer<Circle> clickListener;
    private final HeaderBinding binding;
    private final Context context;

    CircleViewHolder(HeaderBinding v, java8.util.function.Consumer<Circle> clickListener, Context context) {
      super(v.getRoot());
      binding = v;
      this.clickListener = clickListener;
      this.context = context;
    }

    public final void bind(Circle obj) {
      // The handler is replaced on each bind, so a recycled row reports the circle it now shows.
      binding.actionButton.setOnClickListener(view -> notifyClick(obj, view));
      // The name is directly followed by the string resource with no separator; for example, a
      // circle named Home shows Home plus that text.
      binding.actionButton.setText(String.format("%s%s", obj.getName(), context.getString(R.string.my_circle)));
      binding.executePendingBindings();
    }

    private void notifyClick(Circle obj,
                             View it) {
      clickListener.accept(obj);
    }
  }
}
