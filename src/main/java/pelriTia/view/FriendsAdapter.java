package pelriTia.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelriTia.R;

import java.util.ArrayList;
import java.util.List;

import pelriTia.binding.PhotoBinding;
import pelriTia.models.Photo;
import pelriTia.models.User;

/**
 * Strip of circle members. The member whose uid equals selectedUid gets a highlighted background.
 */
public class FriendsAdapter extends RecyclerView.a_2 {
    private final Context context;
    private final com.squareup.picasso.t picasso;
    private List<User> friends;
    private java8.util.a.b_2<User> onFriendClick;
    private String selectedUid;

    FriendsAdapter(com.squareup.picasso.t picasso, Context context) {
        this.picasso = picasso;
        this.context = context;
        // Starts empty, so the item count is zero until the first setFriends call.
        this.friends = new ArrayList<>();
    }

    @Override
    public RecyclerView.x a(ViewGroup parent, int viewType) {
        return createViewHolder(parent, viewType);
    }

    @Override
    public void a(RecyclerView.x holder, final int position) {
        bindViewHolder((BaseViewHolder) holder, position);
    }

    public BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        PhotoBinding binding = android.databinding.f.a(LayoutInflater.from(parent.getContext()), R.layout.friends_item_view, parent, false);
        // The click listener is captured when a holder is created. Holders created before
        // setOnFriendClickListener keep null, and their clicks only change selectedUid.
        return new FriendViewHolder(binding, onFriendClick, picasso, context);
    }

    public void bindViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof FriendViewHolder) {
            FriendViewHolder friendViewHolder = (FriendViewHolder) holder;
            friendViewHolder.bind(friends.get(position));
        }
    }

    @Override
    public int a() {
        return friends.size();
    }

    /**
     * Copies the users into the adapter's own list and redraws every item.
     */
    public void setFriends(List<User> users) {
        friends.clear();
        friends.addAll(users);
        c();
    }

    /**
     * Redraws every item so the old and the new highlight both update.
     */
    public void setSelectedUid(String uid) {
        this.selectedUid = uid;
        c();
    }

    void setOnFriendClickListener(java8.util.a.b_2<User> onClick) {
        this.onFriendClick = onClick;
    }

    static class BaseViewHolder extends RecyclerView.x {
        BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    public final class FriendViewHolder extends BaseViewHolder {
        private final PhotoBinding binding;
        private java8.util.a.b_2<User> onClick;
        private com.squareup.picasso.t picasso;
        private Context context;

        FriendViewHolder(PhotoBinding binding, java8.util.a.b_2<User> onClick, com.squareup.picasso.t picasso, Context context) {
            super(binding.e());

            this.binding = binding;
            this.onClick = onClick;
            this.picasso = picasso;
            this.context = context;
        }

        public final void bind(User item) {
            a.setOnClickListener(view -> onItemClicked(item, view));

            Photo photo = item.getPhoto();

            // A user without a photo loads null and shows the placeholder. The same placeholder is
            // used while loading and on error.
            picasso.a((photo != null) ? photo.getSmall() : null)
                    .a((int) context.getResources().getDimension(R.dimen.friends_item_size), (int) context.getResources().getDimension(R.dimen.friends_item_size))
                    .e()
                    .a(new b.a.a.a.a_2())
                    .a(R.drawable.ic_placeholder)
                    .b(R.drawable.ic_placeholder)
                    .f()
                    .a(binding.photo);

            // When selectedUid is null, nobody is highlighted.
            if (selectedUid != null && selectedUid.equals(item.getUid())) {
                binding.photo.setBackgroundResource(R.drawable.find_friends_bg);
            } else {
                binding.photo.setBackground(null);
            }

            binding.b();
        }

        private void onItemClicked(User item, View view) {
            // This sets selectedUid without a redraw. The highlight moves only when the listener
            // calls setSelectedUid, as the fragment does.
            FriendsAdapter.this.selectedUid = item.getUid();
            if (onClick != null) {
                onClick.accept(item);
            }
        }
    }
}
