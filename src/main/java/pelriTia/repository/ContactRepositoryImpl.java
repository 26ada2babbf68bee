/*
 * Loads device contacts, keeps rows in a visible group and converts them to app Contact objects.
 * It then sorts them by name and marks where each alphabet heading starts.
 */
package pelriTia.repository;

import android.content.Context;

import io.reactivex.Single;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import pelriTia.models.Contact;

import ir.mirrajabi.rxcontacts.RxContacts;

public class ContactRepositoryImpl implements ContactRepository {

    private final Context context;

    public ContactRepositoryImpl(Context context) {
        this.context = context;
    }

    @Override
    public Single<List<Contact>> getContacts() {
        return RxContacts.fetch(context)
                .filter(ContactRepositoryImpl::isInVisibleGroup)
                .map(ContactRepositoryImpl::toContact)
                .toList()
                .map(ContactRepositoryImpl::sortAndSection);
    }

    /**
     * A row passes only when its visible-group flag is exactly 1.
     */
    private static boolean isInVisibleGroup(ir.mirrajabi.rxcontacts.Contact row) throws Exception {
        return row.getInVisibleGroup() == 1;
    }

    private static Contact toContact(ir.mirrajabi.rxcontacts.Contact row) throws Exception {
        return new Contact(row.getDisplayName(), row.getThumbnail(), row.getPhoneNumbers(), false, null);
    }

    private static List sortAndSection(List contacts) throws Exception {
        // Sorts the given list in place and returns that same list. Contacts with no name come
        // last.
        Collections.sort(contacts, (Comparator<Contact>) (a, b) -> compareContacts(a, b));

        // previousHeading starts at 0, so the first named contact always opens a section; contacts
        // with an empty or null name are skipped and never change it.
        char previousHeading = 0;
        Contact contact = contacts.isEmpty() ? null : (Contact) contacts.iterator().next();

        for (Object contactRow : contacts) {
            String nameToShow = ((Contact) contactRow).getName();
            if (nameToShow == null || nameToShow.isEmpty()) continue;
            // Names sort ignoring case, so "anna" and "Anna" share the heading "A".
            char heading = Character.toUpperCase(nameToShow.charAt(0));
            // For example, sorted names alan, Alice, bob, Carl give alan section A, bob B and Carl
            // C, while Alice is left as built.
            if (heading != previousHeading) {
                if (contact != null) {
                    ((Contact) contactRow).setSection(String.valueOf(heading));
                    contact = (Contact) contactRow;
                }
                previousHeading = heading;
            }
        }

        return contacts;
    }

    /**
     * Sorts ignoring case; when either name is null, Boolean.compare ranks the null one after the
     * other, and two nulls compare equal.
     */
    private static int compareContacts(Contact contactOne, Contact contactTwo) {
        return (contactOne.getName() == null || contactTwo.getName() == null) ? Boolean.compare(contactOne.getName() == null, contactTwo.getName() == null) : contactOne.getName().compareToIgnoreCase(contactTwo.getName());
    }
}
