/*
 * Shows contacts in a RecyclerView with one of two row layouts, chosen by whether each Contact
 * reports isNewContact. getItemViewType picks the row type from that flag, createHolder inflates
 * the matching data-binding layout and holder, and bindContact checks the flag again before
 * filling the row. The adapter keeps its own ArrayList, which setContacts replaces and addContact
 * extends at the front, and both redraw the whole list. Taps on a row or its checkbox pass that
 * row's Contact to one shared click consumer, which each holder captures when it is created.
 */
package pelriTia.view;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelriTia.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import java8.util.function.Consumer;
import pelriTia.binding.ContactItemBaseBinding;
import pelriTia.binding.ContactRowBaseBinding;
import pelriTia.models.Contact;

/**
 * Lists contacts; newly entered numbers use their own row type.
 */

public class ContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Handed to each holder at creation, so it must be set through setOnContactClick before rows
     * are first laid out; holders made earlier keep the value they were given.
     */
    private Consumer<Contact> onContactClick;
    /**
     * The adapter's own list; callers' lists are copied into it, so later changes to them do not
     * show until setContacts runs again.
     */
    private List<Contact> contacts;
    /**
     * Only ordinary contact rows use these, to load circular thumbnails and to read the size and
     * placeholder resources.
     */
    private Picasso picasso;
    private Context context;

    ContactAdapter(Picasso picasso, Context context) {
        this.picasso = picasso;
        this.context = context;
        contacts = new ArrayList<>();
    }

    void setOnContactClick(Consumer<Contact> listener) {
        this.onContactClick = listener;
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindContact((BaseViewHolder) holder, position);
    }

    /**
     * Returned by getItemViewType and switched on in createHolder; any other view type falls
     * through to the ordinary contact row.
     */
    private final int TYPE_CONTACT = 0;
    private final int TYPE_NEW_CONTACT = 1;

    @NonNull
    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        BaseViewHolder baseViewHolder;

        switch (viewType) {
            case TYPE_NEW_CONTACT:
                ContactRowBaseBinding newContactBinding = DataBindingUtil.inflate(
                        layoutInflater,
                        R.layout.contact_phone_number_item_view,
                        parent,
                        false);
                baseViewHolder = new NewContactViewHolder(newContactBinding, onContactClick);
                break;
            case TYPE_CONTACT:
            default:
                ContactItemBaseBinding binding = DataBindingUtil.inflate(
                        layoutInflater,
                        R.layout.contact_item_view,
                        parent,
                        false);
                baseViewHolder = new ContactViewHolder(binding, onContactClick, picasso, context);
                break;
        }

        return baseViewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        if (contacts.get(position).isNewContact()) {
            return TYPE_NEW_CONTACT;
        } else {
            return TYPE_CONTACT;
        }
    }

    /**
     * Rechecks the item's flag rather than trusting the holder; if the holder's class does not
     * match, the row is left unchanged.
     */
    public void bindContact(@NonNull BaseViewHolder holder, int position) {
        if (contacts.get(position).isNewContact()) {
            if (holder instanceof NewContactViewHolder) {
                ((NewContactViewHolder) holder).bind(contacts.get(position));
            }
        } else {
            if (holder instanceof ContactViewHolder) {
                ((ContactViewHolder) holder).bind(contacts.get(position));
            }
        }
    }

    void setContacts(@NonNull  List<Contact> contacts) {
        // Clearing and refilling keeps the same list object, so an empty input empties the
        // adapter; notifyDataSetChanged then rebinds every visible row.
        this.contacts.clear();
        this.contacts.addAll(contacts);
        notifyDataSetChanged();
    }

    void addContact(@NonNull  Contact contacts) {
        // Index 0 puts the newest entry at the top, and the whole list is refreshed.
        this.contacts.add(0, contacts);
        notifyDataSetChanged();
    }

    @Override public int getItemCount() {
        return contacts.size();
    }

    static class BaseViewHolder extends RecyclerView.ViewHolder {
        BaseViewHolder (@NonNull View itemView) {
            super(itemView);
        }
    }

    public final static class NewContactViewHolder extends BaseViewHolder {

        private ContactRowBaseBinding binding;
        private Consumer<Contact> onItemClick;

        NewContactViewHolder(@NonNull ContactRowBaseBinding binding, Consumer<Contact> onItemClick) {
            super(binding.getRoot());
            this.binding = binding;
            this.onItemClick = onItemClick;
        }

        /**
         * In this row numberText gets the section and containerNameText gets the phone; the row
         * and the checkbox send the same Contact to the consumer.
         */
        public void bind(@NonNull Contact contact) {
            binding.rootLayout.setOnClickListener((view) -> onRowClicked(contact, view));

            binding.numberText.setText(contact.getSection());

            binding.checkbox.setOnClickListener(wrapView -> {
                onContentClicked(contact, wrapView);
            });

            // Each number overwrites the text, so with several numbers the row shows the last one
            // iterated, and with none the text keeps what a previous bind left.
            for (String phone : contact.getPhoneNumbers()) {
                binding.containerNameText.setText(phone);
            }

            binding.executePendingBindings();
        }

        private void onRowClicked(Contact contact, View view) {
            onItemClick.accept(contact);
        }

        private void onContentClicked(Contact contact, View wrapper) {
            onItemClick.accept(contact);
        }
    }

    public final static class ContactViewHolder extends BaseViewHolder {
        private final ContactItemBaseBinding binding;
        private final Context context;
        private Consumer<Contact> onItemClick;
        private Picasso picasso;

        ContactViewHolder(@NonNull ContactItemBaseBinding binding,
                          Consumer<Contact> onItemClick,
                          Picasso picasso,
                          Context context) {
            super(binding.getRoot());
            this.binding = binding;
            this.onItemClick = onItemClick;
            this.picasso = picasso;
            this.context = context;
        }

        public final void bind(@NonNull Contact contact) {
            binding.rootLayout.setOnClickListener((view) -> onRowClicked(contact, view));

            binding.sectionText.setText(contact.getSection());

            binding.checkbox.setOnClickListener(wrapView -> {
                onContentClicked(contact, wrapView);
            });

            binding.nameText.setText(contact.getName());

            for (String phone : contact.getPhoneNumbers()) {
                binding.numberText.setText(phone);
            }

            // A thumbnail is resized to the square contact_item_size dimension, truncated to whole
            // pixels, and cropped to a circle; without one the placeholder drawable is set
            // directly.
            if (contact.getThumbnail() != null) {
                picasso.load(contact.getThumbnail())
                        .resize((int) context.getResources().getDimension(R.dimen.contact_item_size),
                                (int) context.getResources().getDimension(R.dimen.contact_item_size))
                        .transform(new jp.wasabeef.picasso.transformations.CropCircleTransformation())
                        .into(binding.thumbnailImage);
            } else {
                Drawable placeholder = context.getResources().getDrawable(R.drawable.ic_placeholder);
                binding.thumbnailImage.setImageDrawable(placeholder);
            }

            binding.executePendingBindings();
        }

        /**
         * Both handlers ignore the view and only forward the contact to the consumer this holder
         * was created with.
         */
        private void onRowClicked(Contact contact, View view) {
            onItemClick.accept(contact);
        }

        private void onContentClicked(Contact contact, View wrapper) {
            onItemClick.accept(contact);
        }
    }
}
