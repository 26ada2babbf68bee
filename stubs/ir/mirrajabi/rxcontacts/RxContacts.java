// Stand-in for RxContacts (ir.mirrajabi.rxcontacts; the library is not served here): the device's contacts, read from
// ContactsContract (one Contact per contact, with the numbers of its phone rows), as an Observable read on subscribe.
package ir.mirrajabi.rxcontacts;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.Observable;

public final class RxContacts {
    private RxContacts() {
    }

    public static Observable<Contact> fetch(Context context) {
        return Observable.defer(() -> Observable.fromIterable(read(context.getContentResolver()).values()));
    }

    private static Map<Long, Contact> read(ContentResolver resolver) {
        Map<Long, Contact> contacts = new LinkedHashMap<>();
        try (Cursor cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI, new String[]{
                ContactsContract.Contacts._ID, ContactsContract.Contacts.IN_VISIBLE_GROUP,
                ContactsContract.Contacts.DISPLAY_NAME_PRIMARY, ContactsContract.Contacts.PHOTO_THUMBNAIL_URI},
                null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                String thumbnail = cursor.getString(3);
                contacts.put(cursor.getLong(0), new Contact(cursor.getInt(1), cursor.getString(2),
                        thumbnail == null ? null : Uri.parse(thumbnail)));
            }
        }
        try (Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                Contact contact = contacts.get(cursor.getLong(0));
                if (contact != null && cursor.getString(1) != null) {
                    contact.getPhoneNumbers().add(cursor.getString(1));
                }
            }
        }
        return contacts;
    }
}
