/*
 * Maps the app's layout resource ids to binding classes and back. getDataBinder checks that an
 * inflated root carries the requested layout's tag, "layout/<name>_0", before building that
 * layout's binding, and getLayoutId turns such a tag back into the layout id. The two switches
 * must list the same eighteen layouts with the same tags, or a tag would resolve to an id that
 * getDataBinder rejects or never builds. convertBrIdToString names the BR ids, and
 * collectDependencies adds the library's base adapter mapper. No state is kept: each call reads
 * only its arguments and static constants.
 */
package com.pelriTia;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import pelriTia.binding.*;

/**
 * The app's layout-to-binding table, as the data binding compiler generates it: each layout's root
 * carries the tag "layout/<name>_0" and gets its concrete binding class.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Builds the binding for a single-root layout. The tag is checked before the layout id, so an
     * untagged view fails with RuntimeException even for an id this mapper doesn't know. For a
     * known id the tag must match exactly: layoutId R.layout.settings_view with the tag
     * "layout/sign_up_view_0" throws IllegalArgumentException rather than binding the wrong class.
     * An unknown id returns null.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // The root's tag is the only check that the view really came from the layout named by
        // layoutId.
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // Each case pairs a layout with its binding class as they stand, and the names need not
        // match: payment_view yields LocationBindingImpl and account_view yields
        // ProfileEditBinding.
        switch (layoutId) {
            case R.layout.account_view:
                // The literal is on the left of equals, so a tag that isn't a String simply fails
                // the match instead of throwing.
                if ("layout/account_view_0".equals(tag)) {
                    return new ProfileEditBinding(component, view);
                }
                // The message carries the received tag, so a mismatched inflation can be traced to
                // the layout that produced the view.
                throw new IllegalArgumentException("The tag for account_view is invalid. Received: " + tag);
            case R.layout.circle_invite_view:
                if ("layout/circle_invite_view_0".equals(tag)) {
                    return new FriendsSelectBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for circle_invite_view is invalid. Received: " + tag);
            case R.layout.complete_your_account_view:
                if ("layout/complete_your_account_view_0".equals(tag)) {
                    return new AccountBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for complete_your_account_view is invalid. Received: " + tag);
            case R.layout.confirmation_code_view:
                if ("layout/confirmation_code_view_0".equals(tag)) {
                    return new PinConfirmBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for confirmation_code_view is invalid. Received: " + tag);
            case R.layout.contact_item_view:
                if ("layout/contact_item_view_0".equals(tag)) {
                    return new ContactItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for contact_item_view is invalid. Received: " + tag);
            case R.layout.contact_phone_number_item_view:
                if ("layout/contact_phone_number_item_view_0".equals(tag)) {
                    return new ContactCheckBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for contact_phone_number_item_view is invalid. Received: " + tag);
            case R.layout.contact_view:
                if ("layout/contact_view_0".equals(tag)) {
                    return new CircleDetailBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for contact_view is invalid. Received: " + tag);
            // This case only chooses the class; CountryItemBindingImpl's own constructor maps the
            // view tree and casts the views.
            case R.layout.countries_item_view:
                if ("layout/countries_item_view_0".equals(tag)) {
                    return new CountryItemBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for countries_item_view is invalid. Received: " + tag);
            case R.layout.find_friends_view:
                if ("layout/find_friends_view_0".equals(tag)) {
                    return new CircleListBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for find_friends_view is invalid. Received: " + tag);
            case R.layout.friends_item_view:
                if ("layout/friends_item_view_0".equals(tag)) {
                    return new PhotoBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for friends_item_view is invalid. Received: " + tag);
            case R.layout.join_circle_view:
                if ("layout/join_circle_view_0".equals(tag)) {
                    return new PinBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for join_circle_view is invalid. Received: " + tag);
            case R.layout.loading_fragment:
                if ("layout/loading_fragment_0".equals(tag)) {
                    return new ProgressBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for loading_fragment is invalid. Received: " + tag);
            case R.layout.my_circles_item_view:
                if ("layout/my_circles_item_view_0".equals(tag)) {
                    return new HeaderBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for my_circles_item_view is invalid. Received: " + tag);
            case R.layout.my_circles_view:
                if ("layout/my_circles_view_0".equals(tag)) {
                    return new CirclesBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for my_circles_view is invalid. Received: " + tag);
            case R.layout.payment_view:
                if ("layout/payment_view_0".equals(tag)) {
                    return new LocationBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for payment_view is invalid. Received: " + tag);
            case R.layout.premium_view:
                if ("layout/premium_view_0".equals(tag)) {
                    return new PremiumBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for premium_view is invalid. Received: " + tag);
            case R.layout.settings_view:
                if ("layout/settings_view_0".equals(tag)) {
                    return new AccountSettingsBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for settings_view is invalid. Received: " + tag);
            case R.layout.sign_up_view:
                if ("layout/sign_up_view_0".equals(tag)) {
                    return new PhoneNumberBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for sign_up_view is invalid. Received: " + tag);
        }
        // An unknown id gets null, not an exception, so another registered mapper can still answer
        // for it.
        return null;
    }

    /**
     * Any request for a binding over several root views gets null from this mapper, whatever the
     * id.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    /**
     * Inverse of getDataBinder's tag checks. For example, "layout/payment_view_0" gives
     * R.layout.payment_view, which getDataBinder then turns into LocationBindingImpl. A null or
     * unrecognized tag gives 0, which is never a valid resource id.
     */
    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // A switch on a null String throws NullPointerException, hence the null check above.
        switch (tag) {
            case "layout/account_view_0":
                return R.layout.account_view;
            case "layout/circle_invite_view_0":
                return R.layout.circle_invite_view;
            case "layout/complete_your_account_view_0":
                return R.layout.complete_your_account_view;
            case "layout/confirmation_code_view_0":
                return R.layout.confirmation_code_view;
            case "layout/contact_item_view_0":
                return R.layout.contact_item_view;
            case "layout/contact_phone_number_item_view_0":
                return R.layout.contact_phone_number_item_view;
            case "layout/contact_view_0":
                return R.layout.contact_view;
            case "layout/countries_item_view_0":
                return R.layout.countries_item_view;
            case "layout/find_friends_view_0":
                return R.layout.find_friends_view;
            case "layout/friends_item_view_0":
                return R.layout.friends_item_view;
            case "layout/join_circle_view_0":
                return R.layout.join_circle_view;
            case "layout/loading_fragment_0":
                return R.layout.loading_fragment;
            case "layout/my_circles_item_view_0":
                return R.layout.my_circles_item_view;
            case "layout/my_circles_view_0":
                return R.layout.my_circles_view;
            case "layout/payment_view_0":
                return R.layout.payment_view;
            case "layout/premium_view_0":
                return R.layout.premium_view;
            case "layout/settings_view_0":
                return R.layout.settings_view;
            case "layout/sign_up_view_0":
                return R.layout.sign_up_view;
        }
        return 0;
    }

    /**
     * Only the two BR ids are known: 0 gives "_all", 1 gives "viewModel", and every other id gives
     * null.
     */
    @Override
    public String convertBrIdToString(int id) {
        switch (id) {
            case BR._all:
                return "_all";
            case BR.viewModel:
                return "viewModel";
        }
        return null;
    }

    /**
     * Each call returns a new list holding the library's base adapter mapper, so that mapper's
     * lookups sit alongside this app's.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        List<DataBinderMapper> result = new ArrayList<>();
        result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
