/*
 * Backs the horizontal strip of friends. setFriends replaces the list and redraws it, and
 * setSelectedUid marks one friend whose photo gets a highlight background. Tapping a row records
 * that uid and passes the User to the listener from setOnFriendClickListener. Photos load through
 * the shared Picasso as circle crops, with a placeholder and an error drawable.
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

import pelriTia.binding.PhotoBinding;
import pelriTia.models.Photo;
import pelriTia.models.User;

public class FriendsAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final com.squareup.picasso.Picasso picasso;
    /**
     * The adapter owns this list. setFriends copies the given elements into it instead of keeping
     * the caller's list.
     */
    private List<User> friends;
    private java8.util.function.Consumer<User> onFriendClick;
    /**
     * Compared by equality with each bound user's uid. Null highlights no one.
     */
    private String selectedUid;

    FriendsAdapter(com.squareup.picasso.Picasso picasso, Context context) {
        this.picasso = picasso;
        this.context = context;
        this.friends = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindHolder((BaseViewHolder) holder, position);
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        PhotoBinding binding = android.databinding.DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.friends_item_view, parent, false);
        // The listener is captured when the holder is created. setOnFriendClickListener must
        // therefore run before rows are created, or those rows keep a null listener and a tap only
        // changes the selection.
        return new FriendViewHolder(binding, onFriendClick, picasso, context);
    }

    public void bindHolder(BaseViewHolder holder, int position) {
        // createHolder only builds FriendViewHolder; the check skips any other holder type.
        if (holder instanceof FriendViewHolder) {
            FriendViewHolder friendViewHolder = (FriendViewHolder) holder;
            friendViewHolder.bind(friends.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return friends.size();
    }

    public void setFriends(List<User> users) {
        friends.clear();
        friends.addAll(users);
        // Every change redraws the whole strip; there are no per-item notifications.
        notifyDataSetChanged();
    }

    public void setSelectedUid(String uid) {
        this.selectedUid = uid;
        notifyDataSetChanged();
    }

    void setOnFriendClickListener(java8.util.function.Consumer<User> onClick) {
        this.onFriendClick = onClick;
    }

    static class BaseViewHolder extends RecyclerView.ViewHolder {
        BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    public final class FriendViewHolder extends BaseViewHolder {
        private final PhotoBinding binding;
        private java8.util.function.Consumer<User> onClick;
        private com.squareup.picasso.Picasso picasso;
        private Context context;

        FriendViewHolder(PhotoBinding binding, java8.util.function.Consumer<User> onClick, com.squareup.picasso.Picasso picasso, Context context) {
            super(binding.getRoot());

            this.binding = binding;
            this.onClick = onClick;
            this.picasso = picasso;
            this.context = context;
        }

        public final void bind(User item) {
            // Bound again on each bind, because a recycled holder is reused for a different user.
            itemView.setOnClickListener(view -> onItemClicked(item, view));

            Photo photo = item.getPhoto();

            // Both sides are sized to the friends_item_size dimension, then centre-cropped to a
            // circle.
            picasso.load((photo != null) ? photo.getSmall() : null)
                    .resize((int) context.getResources().getDimension(R.dimen.friends_item_size), (int) context.getResources().getDimension(R.dimen.friends_item_size))
                    .centerCrop()
                    .transform(new jp.wasabeef.picasso.transformations.CropCircleTransformation())
                    .placeholder(R.drawable.ic_placeholder)
                    .error(R.drawable.ic_placeholder)
                    .noFade()
                    .into(binding.photo);

            // The else branch matters: a recycled view may still carry the highlight from the user
            // it showed before.
            if (selectedUid != null && selectedUid.equals(item.getUid())) {
                binding.photo.setBackgroundResource(R.drawable.find_friends_bg);
            } else {
                binding.photo.setBackground(null);
            }

            binding.executePendingBindings();
        }

        private void onItemClicked(User item, View view) {
            // Stores the selection without notifyDataSetChanged. The highlight moves on the next
            // redraw, for example when the listener calls setSelectedUid.
            FriendsAdapter.this.selectedUid = item.getUid();
            if (onClick != null) {
                onClick.accept(item);
            }
        }
    }
}
