/*
 * Adapts View.OnClickListener to a position-aware callback: each instance stores the position it
 * was built with and passes it, with the clicked view, to the callback.
 */
package pelriTia.ui;

import android.view.View;

public final class ClickListener implements View.OnClickListener {

    public interface ClickCallback {
        void onItemClick(int position, View v);
    }

    final ClickCallback listener;
    final int position;

    public ClickListener(ClickCallback listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        listener.onItemClick(position, v);
    }
}
