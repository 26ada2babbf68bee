// Stand-in for RxContacts' Contact (ir.mirrajabi.rxcontacts; the library is not served here): one device contact as
// RxContacts.fetch reads it.
package ir.mirrajabi.rxcontacts;

import android.net.Uri;

import java.util.HashSet;
import java.util.Set;

public class Contact {
    private final int inVisibleGroup;
    private final String displayName;
    private final Uri thumbnail;
    private final Set<String> phoneNumbers = new HashSet<>();

    Contact(int inVisibleGroup, String displayName, Uri thumbnail) {
        this.inVisibleGroup = inVisibleGroup;
        this.displayName = displayName;
        this.thumbnail = thumbnail;
    }

    /** 1 when the contact is in a group shown in the contacts app, else 0. */
    public int getInVisibleGroup() {
        return inVisibleGroup;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getThumbnail() {
        return thumbnail;
    }

    public Set<String> getPhoneNumbers() {
        return phoneNumbers;
    }
}
